/*
 * Waits for one lifecycle event and runs the block once, with the owner as receiver. The observer
 * removes itself before running the block, so the block never runs a second time. The owner must
 * be of type O.
 */
package com.alrelix.rely.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Runs block with the owner once event arrives, then stops observing. */
class SingleLifecycleObserver<O : LifecycleOwner>(
    private val event: Lifecycle.Event,
    private val block: O.() -> Unit
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != this.event) return
        source.lifecycle.removeObserver(this)
        @Suppress("UNCHECKED_CAST")
        (source as O).block()
    }
}
