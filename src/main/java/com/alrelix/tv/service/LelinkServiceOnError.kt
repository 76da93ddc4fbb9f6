package com.alrelix.tv.service

import com.alrelix.rely.appScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Deferred

// Runs the error callback asynchronously in the app scope.
class LelinkServiceOnError(private val blo: Function2<Int, Int, Unit>) :
    (Int, Int) -> Deferred<Unit> {
    /**
     * what and extra reach blo in the same order; await the Deferred for completion.
     */
    override operator fun invoke(what: Int, extra: Int): Deferred<Unit> =
        appScope().async { blo.invoke(what, extra) }
}
