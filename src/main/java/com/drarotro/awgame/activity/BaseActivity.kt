/*
 * Shared base for the app's activities that adds a typed helper for opening another activity.
 */
package com.drarotro.awgame.activity

import android.app.Activity
import android.content.Intent
import github.leavesc.reactivehttp.base.BaseReactiveActivity

open class BaseActivity : BaseReactiveActivity() {


    /**
     * Does nothing when getLContext returns null.
     */
    protected inline fun <reified T : Activity> startActivity() {
        getLContext()?.let {
            it.startActivity(
                Intent(
                    it,
                    T::class.java
                )
            )
        }
    }

}
