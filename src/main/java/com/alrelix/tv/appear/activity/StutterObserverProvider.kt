/*
 * Creates a new PlayStutterObserver per call and gives it an empty stutter listener before
 * returning it.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.model.PlayStutterObserver

object StutterObserverProvider : () -> PlayStutterObserver {
    override fun invoke(): PlayStutterObserver = PlayStutterObserver().apply { setStutterListener { } }
}
