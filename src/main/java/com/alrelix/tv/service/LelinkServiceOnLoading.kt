package com.alrelix.tv.service

import com.alrelix.rely.appScope
import com.alrelix.rely.asyncOn
import kotlinx.coroutines.Deferred

/** Runs the loading callback asynchronously on the shared app scope. */
class LelinkServiceOnLoading(private val blo: () -> Unit) : () -> Deferred<Unit> {

    /**
     * Returns the Deferred from asyncOn, so callers can await blo finishing.
     */
    override fun invoke() = asyncOn(appScope()) {
        blo()
    }
}
