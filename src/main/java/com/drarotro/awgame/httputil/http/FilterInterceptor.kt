/*
 * Appends a "key" query parameter to every request's URL and forwards the rebuilt request down the
 * chain.
 */
package com.drarotro.awgame.httputil.http

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 过滤拦截器，用来对所有请求添加公共请求参数等这样的需求
 *
 */
class FilterInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // 获取原请求URL，新建请求URL构造器
        val oldUrl = request.url
        val urlBuilder = oldUrl.newBuilder()

        // 添加公共请求参数
        urlBuilder.addEncodedQueryParameter("key", "YOUR_API_KEY")

        // 构建新请求
        val newRequest = request.newBuilder().url(urlBuilder.build()).build()
        return chain.proceed(newRequest)
    }

}
