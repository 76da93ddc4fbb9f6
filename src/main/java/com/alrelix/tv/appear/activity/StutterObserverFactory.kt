/*
 * Each call builds a fresh PlayStutterObserver whose stutter listener is the shared no-op
 * StutterObserverCallback, so reported stutters trigger nothing.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.model.PlayStutterObserver

object StutterObserverFactory : () -> PlayStutterObserver {
    override fun invoke(): PlayStutterObserver {
        return PlayStutterObserver().also {
            it.setStutterListener(StutterObserverCallback)
        }
    }
}
