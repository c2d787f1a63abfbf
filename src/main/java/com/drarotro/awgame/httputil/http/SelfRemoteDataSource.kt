/*
 * Remote data source for ApiService, built on RemoteExtendDataSource. It supplies
 * Constants.GAME_INIT as the base URL and a Retrofit instance with Gson conversion. It shows
 * messages as short toasts on the application context.
 */
package com.drarotro.awgame.httputil.http

import android.widget.Toast

import com.drarotro.awgame.BaseApplication
import com.drarotro.awgame.Constants

import github.leavesc.monitor.MonitorInterceptor
import github.leavesc.reactivehttp.datasource.RemoteExtendDataSource
import github.leavesc.reactivehttp.viewmodel.IUIActionEvent

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** 每一个 RemoteExtendDataSource 代表一个远程数据源访问（一般一个 APP 所有的远程数据源请求都封装在此）  */
class SelfRemoteDataSource(iActionEvent: IUIActionEvent) : RemoteExtendDataSource<ApiService>(iActionEvent, ApiService::class.java) {

    override fun getBaseUrl(): String = Constants.GAME_INIT

    companion object {
        /**
         * Held in the companion and built lazily on first use, so every instance shares one client
         * and its connection pool.
         */
        private val httpClient: OkHttpClient by lazy {
            createHttpClient()
        }

        private fun createHttpClient(): OkHttpClient {
            // Connect, read and write each time out after 1000 ms. Interceptors run in the order
            // they are added, so MonitorInterceptor sees the URL after FilterInterceptor has added
            // key.
            return OkHttpClient.Builder()
                .readTimeout(1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1000, TimeUnit.MILLISECONDS)
                .connectTimeout(1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(FilterInterceptor())
                .addInterceptor(MonitorInterceptor(BaseApplication.getlContext()))
                .build()
        }
    }

    override fun createRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .client(httpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    override fun showToast(msg: String) {
        Toast.makeText(BaseApplication.getlContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
