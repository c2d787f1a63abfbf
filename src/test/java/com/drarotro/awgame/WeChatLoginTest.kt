/*
 * Tests the WeChat login round trip. wechatLogin sends an auth request to the WeChat package when
 * it is installed, and otherwise toasts that it is missing. WeChat's reply is faked by building
 * WXEntryActivity from a bundle, and the intent that activity starts is fed back to MainActivity
 * with newIntent. A code leads to the login page, while other replies end in a toast.
 */
package com.drarotro.awgame

import android.content.Intent
import android.os.Bundle
import com.drarotro.awgame.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.constants.WXKeys
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest : AppTest() {

    /** WeChat's answer as it reaches WXEntryActivity. */
    private fun answer(errCode: Int, code: String?, type: Int = SendAuth.TYPE): WXEntryActivity {
        val bundle = Bundle()
        SendAuth.Resp().apply { this.errCode = errCode; this.code = code }.toBundle(bundle)
        // Written after toBundle, so it replaces the type toBundle wrote, which is always
        // SendAuth.TYPE; this lets replies of other types, such as 2, be faked.
        bundle.putInt(WXKeys.TYPE, type)
        return Robolectric.buildActivity(WXEntryActivity::class.java, Intent().putExtras(bundle)).setup().get()
    }

    @Test
    fun loginWithoutWeChatToastsThatItIsMissing() {
        bridgeOf(webViewOf(startMain().get())).wechatLogin("tgx=7")
        idle()
        assertEquals(app.getString(R.string.wx_not_install), lastToast())
    }

    @Test
    fun loginSendsAnAuthRequestAndTheCodeLoadsTheWeChatPage() {
        install(Constants.WX_PACKAGE)
        val main = startMain()
        bridgeOf(webViewOf(main.get())).wechatLogin("tgx=7")
        idle()
        // The request appears on the application's queue, not the activity's.
        val request = shadowOf(app).nextStartedActivity
        assertEquals(Constants.WX_PACKAGE, request.`package`)
        assertEquals("snsapi_userinfo", request.getStringExtra(WXKeys.SCOPE))

        val entry = answer(BaseResp.ErrCode.ERR_OK, "071abc")
        val toMain = shadowOf(entry).nextStartedActivity
        assertEquals("071abc", toMain.getStringExtra("WX_CODE"))
        assertTrue(entry.isFinishing)
        main.newIntent(toMain)
        val url = lastLoadedUrl(webViewOf(main.get()))
        assertEquals(Constants.getWeChatUrl(app, "071abc"), url)
        // As a worked case, code 071abc and the parameter tgx=7 passed to wechatLogin are appended
        // after the package name.
        assertEquals("https://h5.game.example/app/wxlogin?package=com.drarotro.awgame&code=071abc&tgx=7", url)
    }

    @Test
    fun otherAnswersToastWhatHappened() {
        val cases = listOf(
            Triple(BaseResp.ErrCode.ERR_AUTH_DENIED, SendAuth.TYPE, "登录失败"),
            Triple(BaseResp.ErrCode.ERR_USER_CANCEL, 2, "分享失败"),
            Triple(BaseResp.ErrCode.ERR_OK, SendAuth.TYPE, "获取授权信息失败"),
            Triple(BaseResp.ErrCode.ERR_OK, 2, "微信分享成功"))
        for ((errCode, type, toast) in cases) {
            // Every case has a null code, so ERR_OK with SendAuth.TYPE is expected to toast a
            // failure rather than load the page.
            val entry = answer(errCode, null, type)
            assertEquals(toast, lastToast())
            assertTrue(entry.isFinishing)
        }
    }
}
