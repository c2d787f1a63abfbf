// Replacement for ReactiveHttp (github.leavesc.reactivehttp, served by no registry): what a data
// source needs of the screen or view model that owns it.
package github.leavesc.reactivehttp.viewmodel

import kotlinx.coroutines.CoroutineScope

interface IUIActionEvent {

    /** The scope that requests run in; cancelled when its owner is cleared. */
    val lifecycleSupportedScope: CoroutineScope
}
