// Replacement for ReactiveHttp (github.leavesc.reactivehttp, served by no registry): an Activity
// that is a LifecycleOwner and hands out view models that live as long as it does.
package github.leavesc.reactivehttp.base

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class BaseReactiveActivity : Activity(), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    private val viewModels = mutableListOf<BaseReactiveViewModel>()

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    fun getLContext(): Activity = this

    /** A view model made on first use, with [initializer] run on it, and cleared in onDestroy. */
    protected fun <VM : BaseReactiveViewModel> getViewModel(
        clazz: Class<VM>,
        initializer: (VM.() -> Unit)? = null
    ): Lazy<VM> = lazy {
        clazz.getDeclaredConstructor().newInstance().also {
            viewModels.add(it)
            initializer?.invoke(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        viewModels.forEach { it.onCleared() }
        viewModels.clear()
        super.onDestroy()
    }
}
