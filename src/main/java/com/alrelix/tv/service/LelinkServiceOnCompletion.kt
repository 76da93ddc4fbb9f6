package com.alrelix.tv.service

import com.alrelix.rely.appScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Deferred

// Runs the completion callback asynchronously in the app scope.
class LelinkServiceOnCompletion(private val blo: () -> Unit) :
    () -> Deferred<Unit> {
    /**
     * Await the returned Deferred when later code must run after blo finishes.
     */
    override operator fun invoke(): Deferred<Unit> =
        appScope().async { blo.invoke() }
}
