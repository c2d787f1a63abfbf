/*
 * Robolectric tests of how the app's web views treat payment addresses. A navigation is played by
 * calling shouldOverrideUrlLoading on the client of the system WebView inside an X5WebView. Taking
 * payUrl from the main view shows a WebPayDialog with its own web view. The tests then follow that
 * view through an SSL error, closeView, non-game pages, the weixin and alipays schemes with and
 * without those apps installed, and an Alipay H5 address.
 */
package com.drarotro.awgame

import android.app.Activity
import android.content.Intent
import android.webkit.SslErrorHandler
import com.drarotro.awgame.activity.WebPayDialog
import com.drarotro.awgame.tbsx5.X5WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PayTest : AppTest() {
    /**
     * Navigating to this from the main view opens the dialog, and the dialog's view must load
     * exactly this string.
     */
    private val payUrl = "https://h5.game.example/pay/?order=20261218001&amount=6"

    /** The page navigates: the web view asks its client whether the app takes the address. */
    private fun navigate(webView: X5WebView, url: String): Boolean {
        val system = systemWebView(webView)
        // Returns the client's own answer: true means the app handled the address itself, and
        // false leaves the web view to load it.
        return shadowOf(system).webViewClient.shouldOverrideUrlLoading(system, url)
    }

    private fun openPayDialog(activity: Activity): WebPayDialog {
        assertTrue(navigate(webViewOf(activity), payUrl))
        return ShadowDialog.getLatestDialog() as WebPayDialog
    }

    private fun payWebView(dialog: WebPayDialog) = dialog.findViewById<X5WebView>(R.id.webView)!!

    @Test
    fun payAddressOpensThePayDialogAndCloseViewClosesIt() {
        val dialog = openPayDialog(startMain().get())
        assertTrue(dialog.isShowing)
        assertEquals(payUrl, lastLoadedUrl(payWebView(dialog)))
        var cancelled = false
        val system = systemWebView(payWebView(dialog))
        // The error passed is null, so this passes only if the client cancels without reading the
        // error.
        shadowOf(system).webViewClient.onReceivedSslError(system, object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, null)
        assertTrue(cancelled)

        bridgeOf(payWebView(dialog)).closeView()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun onlyPagesOfTheGameHostReachTheBridge() {
        val activity = startMain().get()
        val dialog = openPayDialog(activity)
        val pay = systemWebView(payWebView(dialog))
        // A non-game page in the pay view is left to load, and no AndroidObject interface is
        // attached while it is open; after payUrl starts again, closeView reaches the bridge and
        // closes the dialog.
        assertFalse(navigate(payWebView(dialog), "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1"))
        assertNull(shadowOf(pay).getJavascriptInterface("AndroidObject"))
        shadowOf(pay).webViewClient.onPageStarted(pay, payUrl, null)
        bridgeOf(payWebView(dialog)).closeView()
        idle()
        assertFalse(dialog.isShowing)

        val main = webViewOf(activity)
        // The main view behaves the same way: the Alipay cashier page loads without the interface,
        // and the login address is also left to load.
        assertFalse(navigate(main, "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=invoke_1"))
        assertNull(shadowOf(systemWebView(main)).getJavascriptInterface("AndroidObject"))
        assertFalse(navigate(main, Constants.WEIXIN_LOGIN_URL))
        assertEquals("android", bridgeOf(main).getAppType())
    }

    @Test
    fun payAppSchemesWithoutTheAppsToastAndCloseTheDialog() {
        val activity = startMain().get()
        // Nothing is installed in this test, so each scheme is taken, toasts its own missing-app
        // string and closes the dialog; each pair gets a fresh dialog.
        for ((url, missing) in listOf("weixin://wap/pay?prepayid=wx1" to R.string.wx_not_install,
                "alipays://platformapi/startapp?appId=20000067" to R.string.alipay_not_install)) {
            val dialog = openPayDialog(activity)
            assertTrue(navigate(payWebView(dialog), url))
            assertEquals(app.getString(missing), lastToast())
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun payAppSchemesOpenTheInstalledApp() {
        install(Constants.WX_PACKAGE)
        install(Constants.ALIPAY_PACKAGE)
        val activity = startMain().get()
        val dialog = openPayDialog(activity)
        assertTrue(navigate(payWebView(dialog), "weixin://wap/pay?prepayid=wx1"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertFalse(dialog.isShowing)

        // nextStartedActivity removes what it returns, so this reads the start made from the main
        // view, not the weixin one above.
        assertTrue(navigate(webViewOf(activity), "alipays://platformapi/startapp?appId=20000067"))
        assertEquals("alipays", shadowOf(activity).nextStartedActivity.data!!.scheme)
    }

    @Test
    fun unpaidAlipayH5PayGoesBack() {
        install(Constants.ALIPAY_PACKAGE)
        val webView = payWebView(openPayDialog(startMain().get()))
        // Going back is allowed, so the Alipay outcome can end in one goBack call; waitFor covers
        // that call coming after navigate returns.
        shadowOf(systemWebView(webView)).setCanGoBack(true)
        assertFalse(navigate(webView, "https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=invoke_1"))
        waitFor { shadowOf(systemWebView(webView)).goBackInvocations > 0 }
        assertEquals(1, shadowOf(systemWebView(webView)).goBackInvocations)
    }
}
