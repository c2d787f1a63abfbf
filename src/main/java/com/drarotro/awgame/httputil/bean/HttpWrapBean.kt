/*
 * Adapts the server's code, message and data envelope to the reactivehttp IHttpWrapBean interface,
 * so that the library can read status, message and payload from it.
 */
package com.drarotro.awgame.httputil.bean

import com.drarotro.awgame.httputil.http.HttpConfig
import github.leavesc.reactivehttp.bean.IHttpWrapBean

/**
 * 服务器返回的数据：code、message、data
 */
class HttpWrapBean<T>(val code: Int, val message: String?, val data: T) : IHttpWrapBean<T> {

    override val httpCode: Int
        get() = code

    override val httpMsg: String
        get() = message ?: ""

    override val httpData: T
        get() = data

    override val httpIsSuccess: Boolean
        get() = code == HttpConfig.CODE_SERVER_SUCCESS
}
