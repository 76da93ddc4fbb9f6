package com.alrelix.tv.service

import com.alrelix.rely.appScope
import com.alrelix.rely.asyncOn
import kotlinx.coroutines.Deferred

/** Runs the seek-complete callback asynchronously on the shared app scope. */
class LelinkServiceOnSeekComplete(private val blo: (Int) -> Unit) : (Int) -> Deferred<Unit> {

    /**
     * The Int goes to blo unchanged, and invoke adds no checks.
     */
    override fun invoke(it: Int) = asyncOn(appScope()) {
        blo(it)
    }
}
