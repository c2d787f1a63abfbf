/*
 * Checks what LaunchActivity does about the phone-state and storage permissions before it opens
 * MainActivity. openedAfterLaunch starts LaunchActivity, lets a test answer its permission
 * request, then polls until an intent that names a component is started. The tests cover
 * permissions granted up front and all permissions refused.
 */
package com.drarotro.awgame

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import com.drarotro.awgame.activity.LaunchActivity
import com.drarotro.awgame.activity.MainActivity
import com.drarotro.awgame.permission.PermissionsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTest() {
    private val permissions = arrayOf(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    private fun openedAfterLaunch(answer: ((LaunchActivity) -> Unit)?): Intent? {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        idle()
        answer?.invoke(launch)
        var opened: Intent? = null
        // Intents without a component do not end the wait, so only an explicit activity start
        // does; opened keeps the last intent seen.
        waitFor { shadowOf(launch).nextStartedActivity?.also { opened = it }?.component != null }
        return opened
    }

    @Test
    fun grantedPermissionsOpenMainWithoutAsking() {
        // With all three permissions granted up front, nothing is asked and no toast is shown.
        grant(*permissions)
        val opened = openedAfterLaunch(null)
        assertEquals(MainActivity::class.java.name, opened?.component?.className)
        assertNull(lastToast())
    }

    @Test
    fun refusedPermissionsToastAndStillOpenMain() {
        val opened = openedAfterLaunch { launch ->
            val request = shadowOf(launch).nextStartedActivityForResult
            shadowOf(launch).receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent()
                .putExtra(StartApp.PERMISSION_NAMES, permissions)
                .putExtra(StartApp.PERMISSION_RESULTS, IntArray(permissions.size) { PERMISSION_DENIED }))
        }
        // Refusing shows a toast but does not stop the game from opening.
        assertEquals("未授权", lastToast())
        assertEquals(MainActivity::class.java.name, opened?.component?.className)
    }
}
