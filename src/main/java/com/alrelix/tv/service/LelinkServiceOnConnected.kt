/*
 * Wraps a callback on LelinkServiceInfo as a function object that returns a Deferred, so the
 * caller does not wait for the block.
 */
package com.alrelix.tv.service

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.alrelix.rely.appScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Deferred

// Runs the connected callback asynchronously in the app scope.
class LelinkServiceOnConnected(private val blo: Function1<LelinkServiceInfo, Unit>) :
    (LelinkServiceInfo) -> Deferred<Unit> {
    /**
     * Each call starts a new coroutine; awaiting the returned Deferred waits for blo and rethrows
     * anything it throws.
     */
    override operator fun invoke(it: LelinkServiceInfo): Deferred<Unit> =
        appScope().async { blo.invoke(it) }
}
