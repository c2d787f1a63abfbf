/*
 * Prints one scripted start of the app instead of asserting anything. Waiting is done by runUntil,
 * which alternates 20 ms sleeps with draining the main looper, so posted work and replies from the
 * server at GAME_INIT are handled. After each wait it prints the newest toast if the shown count
 * has grown past toastsSeen. The run ends on a "xxx data" log, a new toast or ten seconds.
 */
package com.drarotro.awgame

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.drarotro.awgame.activity.MainActivity
import com.drarotro.awgame.httputil.http.HttpConfig
import com.tencent.smtt.sdk.QbSdk
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * The app's start here (start.sh): Robolectric plays the phone. It starts BaseApplication and the
 * manifest's launcher activity, taps Allow on the permission request, starts what LaunchActivity
 * opens, runs until the start-up report is answered and prints what the app showed.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Counts the toasts already printed; if two appear during one wait, the count jumps from 0 to
     * 2 and only the second toast is printed.
     */
    private var toastsSeen = 0

    private fun runUntil(seconds: Int, done: () -> Boolean) {
        // With Long arithmetic, runUntil(10) stops looping 10000 ms from now, plus at most one
        // more pass.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount()
            println("toast: " + ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun start() {
        QbSdk.initTbsSettings(hashMapOf<String, Any>(QbSdk.KEY_SET_SENDREQUEST_AND_UPLOAD to "false"))
        // Set before any activity is built, so the start-up report goes to the local server, on
        // port 18080 unless start.port says otherwise.
        Constants.GAME_INIT = "http://127.0.0.1:${System.getProperty("start.port", "18080")}/"
        val app = RuntimeEnvironment.getApplication()
        println("application: " + app.javaClass.name)

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launchClass = Class.forName(launcher.component!!.className) as Class<Activity>
        val launch = Robolectric.buildActivity(launchClass, launcher).setup().get()
        println("screen: " + launch.javaClass.simpleName)
        runUntil(1) { false }

        // A permission request shows up as an activity started for result; null means nothing was
        // asked, and the answer step is skipped.
        val request = shadowOf(launch).nextStartedActivityForResult
        if (request != null) {
            val names = request.intent.getStringArrayExtra(PERMISSION_NAMES)!!
            println("asks: " + names.joinToString() + " -> Allow")
            shadowOf(app).grantPermissions(*names)
            shadowOf(launch).receiveResult(request.intent, Activity.RESULT_OK, Intent()
                .putExtra(PERMISSION_NAMES, names)
                .putExtra(PERMISSION_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
        }
        var opened: Intent? = null
        // Each nextStartedActivity call takes one intent off the queue, so started intents without
        // a component are dropped until one with a component is kept in opened.
        runUntil(5) { shadowOf(launch).nextStartedActivity?.also { opened = it }?.component != null }

        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup()
        println("screen: " + main.get().javaClass.simpleName)
        runUntil(10) { ShadowLog.getLogsForTag("xxx data").isNotEmpty() || ShadowToast.shownToastCount() > toastsSeen }
        val webView = main.get().findViewById<android.view.View>(R.id.webView)
        if (webView != null) {
            // The cast expects the X5 view to wrap an android.webkit.WebView, whose shadow records
            // the last address loaded.
            val system = (webView as com.tencent.smtt.sdk.WebView).view as android.webkit.WebView
            println("game view loaded: " + shadowOf(system).lastLoadedUrl)
        }
        println("start-up report: is_first=" + HttpConfig.hashMap["is_first"] + ", answer=" +
                ShadowLog.getLogsForTag("xxx data").map { it.msg })
        main.pause().stop().destroy()
        println("closed")
    }

    companion object {
        /**
         * These are the extra keys under which the platform's permission request carries the
         * permission names and its result carries the grant codes.
         */
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}
