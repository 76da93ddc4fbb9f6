package com.alrelix.tv.service

import com.alrelix.rely.appScope
import com.alrelix.rely.asyncOn
import kotlinx.coroutines.Deferred

/** Runs the start callback asynchronously on the shared app scope. */
class LelinkServiceOnStart(private val blo: (Boolean) -> Unit) : (Boolean) -> Deferred<Unit> {

    /**
     * The Boolean reaches blo as given, and invoke never inspects it.
     */
    override fun invoke(it: Boolean) = asyncOn(appScope()) {
        blo(it)
    }
}
