package com.alrelix.tv.service

import com.alrelix.rely.appScope
import com.alrelix.rely.asyncOn
import kotlinx.coroutines.Deferred

/** Runs the position-update callback asynchronously on the shared app scope. */
class LelinkServiceOnPositionUpdate(private val blo: (Long, Long) -> Unit) :
    (Long, Long) -> Deferred<Unit> {

    /**
     * Both values are Long, so swapping duration and position would still compile unnoticed.
     */
    override fun invoke(duration: Long, position: Long) = asyncOn(appScope()) {
        blo(duration, position)
    }
}
