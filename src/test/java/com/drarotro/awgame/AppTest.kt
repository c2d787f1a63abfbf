/*
 * Base class for the Robolectric tests. Before each test it sets up the X5 settings and a local
 * report server, and after each test it stops the server. The helpers drive the main looper, wait
 * for work coming back from other threads, grant permissions, switch connectivity and fake
 * installed packages. They also start MainActivity and reach into its X5WebView for the inner
 * system view, the JavaScript bridge and the last loaded URL.
 */
package com.drarotro.awgame

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import com.drarotro.awgame.activity.MainActivity
import com.drarotro.awgame.bridge.JavaScriptObject
import com.drarotro.awgame.tbsx5.X5WebView
import com.tencent.smtt.sdk.QbSdk
import logserver.AppStartupServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** What the tests share: the X5 upload off, the start-up report pointed at a local server. */
abstract class AppTest {
    lateinit var server: AppStartupServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        QbSdk.initTbsSettings(hashMapOf<String, Any>(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD to "false"))
        // Port 0 is passed in, and the port actually used is read back through port().
        server = AppStartupServer(BuildConfig.GAME_KEY, 0)
        // This is set in @Before, so it is in place ahead of every startMain call that a test
        // makes.
        Constants.GAME_INIT = "http://127.0.0.1:${server.port()}/"
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Runs the tasks queued on the main looper, so that UI work the app has posted completes
     * before the assertions run.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [condition] holds, for work that other threads hand back. */
    fun waitFor(condition: () -> Boolean) {
        // After five seconds it gives up without failing, and the caller's assertion then reports
        // what is missing.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            // The sleep gives background threads time to progress before the looper runs what they
            // posted.
            Thread.sleep(20)
            idle()
        }
    }

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    fun setOnline(online: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // Going online reuses the current network or the one captured when the class loaded. Going
        // offline clears the active network, so NetWorkUtils.isNetworkConnected then returns
        // false.
        shadowOf(manager).setActiveNetworkInfo(if (online) manager.activeNetworkInfo ?: defaultNetwork else null)
    }

    fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

    fun startMain(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }

    fun webViewOf(activity: Activity): X5WebView = activity.findViewById<X5WebView>(R.id.webView)!!

    /**
     * Casts the X5 view's inner view, which in these tests is the system WebView.
     */
    fun systemWebView(webView: X5WebView) = webView.view as android.webkit.WebView

    fun bridgeOf(webView: X5WebView) =
        shadowOf(systemWebView(webView)).getJavascriptInterface("AndroidObject") as JavaScriptObject

    fun lastLoadedUrl(webView: X5WebView): String? = shadowOf(systemWebView(webView)).lastLoadedUrl

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    companion object {
        // This is read once when the class loads, before any test turns the network off, so
        // setOnline(true) can restore it.
        private val defaultNetwork = RuntimeEnvironment.getApplication()
            .getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
    }
}
