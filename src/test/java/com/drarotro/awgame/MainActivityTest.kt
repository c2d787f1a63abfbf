/*
 * Drives MainActivity through its main paths: loading the game URL behind CustomProgrssDialog,
 * animating the loading indicator, showing the offline fail layout and reloading, handling long
 * presses on the web view, and back navigation with the double-press exit. The tests drive the
 * system WebView's shadow to fake page events, hit results and history. They use reflection where
 * a field or listener has no accessor.
 */
package com.drarotro.awgame

import android.view.View
import android.webkit.WebView.HitTestResult
import com.drarotro.awgame.view.AVLoadingIndicatorView
import com.drarotro.awgame.view.CustomProgrssDialog
import com.drarotro.awgame.view.Indicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun onlineStartLoadsTheGameBehindTheLoadingDialog() {
        val activity = startMain().get()
        val webView = webViewOf(activity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is CustomProgrssDialog && dialog.isShowing)
        // The URL is built by Constants.getGameUrl and carries the test build's uid and suid as
        // query parameters.
        assertEquals(Constants.getGameUrl(activity), lastLoadedUrl(webView))
        assertEquals("https://h5.game.example/wd/975cIUXu?uid=awgame_uid&suid=awgame_suid", lastLoadedUrl(webView))
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(bridgeOf(webView) != null)

        val system = systemWebView(webView)
        // Finishing the page through the web view client is what dismisses the dialog.
        shadowOf(system).webViewClient.onPageFinished(system, lastLoadedUrl(webView))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun loadingIndicatorAnimatesWhileTheDialogHasFocus() {
        val dialog = CustomProgrssDialog(startMain().get())
        val view = dialog.findViewById<AVLoadingIndicatorView>(R.id.indicatorView)!!
        // indicator is private, so reflection reads it to check whether its animators run.
        val indicator = AVLoadingIndicatorView::class.java.getDeclaredField("indicator")
            .apply { isAccessible = true }.get(view) as Indicator
        // Gaining focus must start the indicator; losing focus must stop it and set the view to
        // GONE.
        dialog.onWindowFocusChanged(true)
        assertTrue(indicator.isRunning)
        dialog.onWindowFocusChanged(false)
        assertFalse(indicator.isRunning)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun offlineStartShowsTheFailLayoutAndReloadsOnceOnline() {
        setOnline(false)
        val activity = startMain().get()
        val fail = activity.findViewById<View>(R.id.fail_load_layout)!!
        // Starting offline shows the no-network toast and makes the fail layout visible.
        assertEquals(app.getString(R.string.no_network), lastToast())
        assertEquals(View.VISIBLE, fail.visibility)

        fail.performClick()
        // Clicking while still offline toasts again, making two toasts, and keeps the fail layout
        // visible.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(View.VISIBLE, fail.visibility)

        setOnline(true)
        fail.performClick()
        idle()
        // Once the device is online, one click hides the layout and loads the game URL again.
        assertEquals(View.GONE, fail.visibility)
        assertEquals(Constants.getGameUrl(activity), lastLoadedUrl(webViewOf(activity)))
    }

    @Test
    fun longPressIsConsumedExceptOnAnEditableField() {
        val system = systemWebView(webViewOf(startMain().get()))
        // Under Robolectric the system web view's provider answers performLongClick itself, so the
        // press goes to the listener registered on it, as the view would hand it on a phone.
        val info = View::class.java.getDeclaredMethod("getListenerInfo").apply { isAccessible = true }.invoke(system)
        // mOnLongClickListener is the platform field that holds the listener given to
        // setOnLongClickListener.
        val listener = info.javaClass.getDeclaredField("mOnLongClickListener")
            .apply { isAccessible = true }.get(info) as View.OnLongClickListener
        shadowOf(system).setHitTestResult(ShadowWebView.createHitTestResult(HitTestResult.UNKNOWN_TYPE, null))
        // A press on an unknown hit is consumed, so no selection menu opens; a press on an
        // editable field is passed on.
        assertTrue(listener.onLongClick(system))
        shadowOf(system).setHitTestResult(ShadowWebView.createHitTestResult(HitTestResult.EDIT_TEXT_TYPE, null))
        assertFalse(listener.onLongClick(system))
    }

    @Test
    fun backGoesBackInHistoryElseTwoPressesCloseCleanly() {
        val controller = startMain()
        val activity = controller.get()
        val system = shadowOf(systemWebView(webViewOf(activity)))
        system.setCanGoBack(true)
        // When there is history, back steps the web view back once instead of leaving.
        activity.onBackPressed()
        assertEquals(1, system.goBackInvocations)

        system.setCanGoBack(false)
        // Without history, the first press only warns and the second press finishes the activity.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", lastToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // The lifecycle is driven through destroy, so a close after the double press must complete
        // without errors.
        controller.pause().stop().destroy()
    }

    @Test
    fun offlineAppClosesCleanly() {
        // Two back presses must close the app even when it started offline and is showing the fail
        // layout.
        setOnline(false)
        val controller = startMain()
        controller.get().onBackPressed()
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }
}
