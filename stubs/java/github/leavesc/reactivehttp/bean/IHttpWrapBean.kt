// Replacement for ReactiveHttp (github.leavesc.reactivehttp, served by no registry): what a data
// source asks of a server's answer.
package github.leavesc.reactivehttp.bean

interface IHttpWrapBean<Data> {

    val httpCode: Int

    val httpMsg: String

    val httpData: Data

    val httpIsSuccess: Boolean
}
