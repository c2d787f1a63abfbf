/*
 * Retrofit API: appStartup posts the given map, form-encoded, to log/appStartup under the data
 * source's base URL.
 */
package com.drarotro.awgame.httputil.http

import com.drarotro.awgame.httputil.bean.HttpWrapBean

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    @FormUrlEncoded
    @POST("log/appStartup")
    suspend fun appStartup(
        @FieldMap fields: Map<String, String>
    ): HttpWrapBean<String?>
}
