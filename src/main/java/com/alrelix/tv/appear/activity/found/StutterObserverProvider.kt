/*
 * Supplies a new PlayStutterObserver on each call, with a do-nothing stutter listener.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.tv.appear.view.player.model.PlayStutterObserver

internal object StutterObserverProvider : () -> PlayStutterObserver {
	override fun invoke(): PlayStutterObserver {
		return PlayStutterObserver().apply { setStutterListener {} }
	}

}
