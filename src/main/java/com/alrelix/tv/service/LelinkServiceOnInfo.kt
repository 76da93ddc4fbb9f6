package com.alrelix.tv.service

import com.alrelix.rely.appScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Deferred

// Runs the info callback asynchronously in the app scope.
class LelinkServiceOnInfo(private val blo: Function2<Int, Int, Unit>) :
    (Int, Int) -> Deferred<Unit> {
    /**
     * Like the error callback, what then extra go to blo; await the Deferred.
     */
    override operator fun invoke(what: Int, extra: Int): Deferred<Unit> =
        appScope().async { blo.invoke(what, extra) }
}
