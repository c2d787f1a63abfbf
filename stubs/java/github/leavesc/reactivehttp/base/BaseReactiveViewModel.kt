// Replacement for ReactiveHttp (github.leavesc.reactivehttp, served by no registry): a view model
// that owns the coroutine scope its requests run in.
package github.leavesc.reactivehttp.base

import github.leavesc.reactivehttp.viewmodel.IUIActionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class BaseReactiveViewModel : IUIActionEvent {

    override val lifecycleSupportedScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Called by the activity that made this view model when it is destroyed. */
    open fun onCleared() {
        lifecycleSupportedScope.cancel()
    }
}
