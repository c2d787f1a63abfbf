/*
 * Keeps process-wide handles: onCreate stores the application context, then creates the IWXAPI and
 * registers it under Constants.WEIXIN_APP_ID, and the companion exposes both to other code.
 */
package com.drarotro.awgame

import android.app.Application
import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // getlContext and wxApi work only after onCreate has run, because reading an unset
        // lateinit field throws.
        lContext = applicationContext
        wxApi = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, true)
        wxApi.registerApp(Constants.WEIXIN_APP_ID)
    }

    companion object {
        private lateinit var lContext: Context

        /**
         * 微信接口，在 onCreate 中创建并注册
         */
        @JvmStatic
        lateinit var wxApi: IWXAPI
            private set

        @JvmStatic
        fun getlContext(): Context = lContext
    }
}
