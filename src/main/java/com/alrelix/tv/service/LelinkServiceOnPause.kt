package com.alrelix.tv.service

import com.alrelix.rely.appScope
import com.alrelix.rely.asyncOn
import kotlinx.coroutines.Deferred

/** Runs the pause callback asynchronously on the shared app scope. */
class LelinkServiceOnPause(private val blo: () -> Unit) : () -> Deferred<Unit> {

    /**
     * Callers get a Deferred, and blo's outcome is read through it.
     */
    override fun invoke() = asyncOn(appScope()) {
        blo()
    }
}
