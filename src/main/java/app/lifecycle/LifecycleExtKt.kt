/*
 * Registers a lifecycle observer that runs a block, with the owner as receiver, at a chosen event;
 * observeOnDestroy is the shortcut for ON_DESTROY.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alrelix.rely.lifecycle.SingleLifecycleObserver

fun <O : LifecycleOwner> O.observe(evt: Lifecycle.Event, blo: O.() -> Unit) {
    lifecycle.addObserver(SingleLifecycleObserver(evt, blo))
}

fun <O : LifecycleOwner> O.observeOnDestroy(blo: O.() -> Unit) =
    observe(Lifecycle.Event.ON_DESTROY, blo)
