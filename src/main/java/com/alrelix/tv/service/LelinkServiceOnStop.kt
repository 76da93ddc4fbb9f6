package com.alrelix.tv.service

import com.alrelix.rely.appScope
import com.alrelix.rely.asyncOn
import kotlinx.coroutines.Deferred

/** Runs the stop callback asynchronously on the shared app scope. */
class LelinkServiceOnStop(private val blo: () -> Unit) : () -> Deferred<Unit> {

    /**
     * Nothing here drops repeated calls, so each invoke hands blo to asyncOn again.
     */
    override fun invoke() = asyncOn(appScope()) {
        blo()
    }
}
