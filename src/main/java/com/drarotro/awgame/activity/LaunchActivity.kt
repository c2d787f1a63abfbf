/*
 * Shows the launch screen, asks for phone-state and storage permissions, and then opens
 * MainActivity after a short delay. The permission result only decides whether a not-authorized
 * toast appears, and the app goes on to MainActivity either way.
 */
package com.drarotro.awgame.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.drarotro.awgame.R
import com.drarotro.awgame.permission.PermissionsManager
import java.util.Timer
import java.util.TimerTask

class LaunchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        PermissionsManager.getManager(this).request(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

        )
            .execute { agreed: Boolean ->
                if (!agreed) {
                    Toast.makeText(this, "未授权", Toast.LENGTH_SHORT).show()
                }
                // A one-shot timer fires after 500 ms on its own thread and starts MainActivity if
                // a context is still available. It then cancels itself so that its thread ends.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {

                        getLContext()?.let {
                            it.startActivity(
                                Intent(
                                    it,
                                    MainActivity::class.java
                                )
                            )
                        }
                        timer.cancel()
                    }
                }, 500)
            }
    }
}
