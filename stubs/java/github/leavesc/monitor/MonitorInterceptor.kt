// Replacement for Monitor (github.leavesc.monitor, served by no registry): records each exchange
// that goes through the OkHttp client in the log and passes it on unchanged.
package github.leavesc.monitor

import android.content.Context
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class MonitorInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        try {
            val response = chain.proceed(request)
            Log.i(TAG, "${request.method} ${request.url} -> ${response.code} in ${System.currentTimeMillis() - start} ms")
            return response
        } catch (e: Exception) {
            Log.i(TAG, "${request.method} ${request.url} failed in ${System.currentTimeMillis() - start} ms: $e")
            throw e
        }
    }

    companion object {
        const val TAG = "Monitor"
    }
}
