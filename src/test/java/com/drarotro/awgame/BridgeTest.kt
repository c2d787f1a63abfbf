/*
 * Exercises the JavaScriptObject that MainActivity registers on its web view, calling its methods
 * as the page would. The calls cover device and channel facts, the clipboard, orientation and
 * toasts, opening links and saving screenshots. Each test starts MainActivity, fetches the bridge
 * and checks the result either straight away or after idle() when the effect is posted to the main
 * thread.
 */
package com.drarotro.awgame

import android.Manifest.permission.READ_PHONE_STATE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Environment
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BridgeTest : AppTest() {

    @Test
    fun deviceFactsComeFromTheDeviceAndTheManifest() {
        val controller = startMain()
        val bridge = bridgeOf(webViewOf(controller.get()))
        // The id has to stay the same across calls here, and below across a freshly started
        // activity.
        val uuid = bridge.getuuid()
        assertEquals(uuid, bridge.getuuid())
        // Without READ_PHONE_STATE the IMEI comes back empty.
        assertEquals("", bridge.getimei())
        grant(READ_PHONE_STATE)
        // Once the permission is granted, the device id set on the shadow passes through
        // unchanged.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDeviceId("861234567890123")
        assertEquals("861234567890123", bridge.getimei())
        // These are the channel ids of the test build, the same ones that MainActivityTest finds
        // in the game URL's query.
        assertEquals("awgame_uid", bridge.getuid())
        assertEquals("awgame_suid", bridge.getsuid())
        assertEquals("android", bridge.getAppType())
        assertEquals("1.1", bridge.getVersion())

        // Destroying this activity and starting a new one checks that the id outlives the first
        // instance.
        controller.pause().stop().destroy()
        assertEquals(uuid, bridgeOf(webViewOf(startMain().get())).getuuid())
    }

    @Test
    fun copiedTextComesBack() {
        val bridge = bridgeOf(webViewOf(startMain().get()))
        // The clipboard starts empty in each test, so the first read gives an empty string.
        assertEquals("", bridge.getCopyText())
        // setCopyText returns true once the clipboard has taken the text.
        assertTrue(bridge.setCopyText("邀请码 8848"))
        assertEquals("邀请码 8848", bridge.getCopyText())
    }

    @Test
    fun orientationChangesOnlyForAnOrientationAndAllowedPortrait() {
        val activity = startMain().get()
        val bridge = bridgeOf(webViewOf(activity))
        // Landscape is never filtered, so it applies whatever allowPORTRAIT holds; idle() lets the
        // posted change run.
        bridge.setOrientationType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        bridge.showToast("欢迎回来")
        idle()
        assertEquals("欢迎回来", lastToast())
        // A null message must neither throw nor disturb the orientation already set.
        bridge.showToast(null)
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        // Constants is shared across tests, so the finally block restores the flag. While the flag
        // is off, a portrait request leaves landscape in place.
        Constants.allowPORTRAIT = false
        try {
            bridge.setOrientationType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            idle()
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        } finally {
            Constants.allowPORTRAIT = true
        }
        // With the flag back on, the same portrait request is applied.
        bridge.setOrientationType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun openUrlOpensAViewIntent() {
        val activity = startMain().get()
        // A null URL starts no activity.
        bridgeOf(webViewOf(activity)).openUrl(null)
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        bridgeOf(webViewOf(activity)).openUrl("https://h5.game.example/notice")
        idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://h5.game.example/notice"), opened.data)
    }

    @Test
    fun screenshotSavesAPngAndToastsTheMessage() {
        val activity = startMain().get()
        val bridge = bridgeOf(webViewOf(activity))
        // The web view is drawn on the main thread, so the capture is done once the looper is idle.
        bridge.screenshot("截图已保存")
        idle()
        assertEquals("截图已保存", lastToast())
        // The screenshot is saved in a screenshot subfolder of the app's external Pictures folder,
        // and exactly one file must be there.
        val folder = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot")
        val png = folder.listFiles()!!.single()
        assertTrue(png.name.endsWith(".png"))
        // 0x89 is the first byte of the PNG signature.
        assertEquals(0x89.toByte(), png.readBytes()[0])
        // A null message falls back to the default saved-screenshot toast.
        bridge.screenshot(null)
        idle()
        assertEquals("截图保存成功", lastToast())
    }
}
