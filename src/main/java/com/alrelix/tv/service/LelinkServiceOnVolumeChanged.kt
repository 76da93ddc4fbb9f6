package com.alrelix.tv.service

import com.alrelix.rely.appScope
import com.alrelix.rely.asyncOn
import kotlinx.coroutines.Deferred

/** Runs the volume-changed callback asynchronously on the shared app scope. */
class LelinkServiceOnVolumeChanged(private val blo: (Float) -> Unit) : (Float) -> Deferred<Unit> {

    /**
     * The Float goes to blo unchanged, with no range check or clamping here.
     */
    override fun invoke(it: Float) = asyncOn(appScope()) {
        blo(it)
    }
}
