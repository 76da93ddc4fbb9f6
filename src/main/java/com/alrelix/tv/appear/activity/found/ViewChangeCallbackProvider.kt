/*
 * Builds a new VideoViewCallBack on each call, bound to one FoundDetailActivity.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.tv.appear.view.player.callback.VideoViewCallBack

internal class ViewChangeCallbackProvider(
	private val activity: FoundDetailActivity,
) : () -> VideoViewCallBack {
	override fun invoke(): VideoViewCallBack {
		// Both view changes close the activity's dialog
		return VideoViewCallBack().apply {
			// activity.dialog is read when the event fires, so the dialog the activity holds at
			// that moment is dismissed.
			setOnEnterFullScreen { activity.dialog.dismiss() }
			setOnExitFullScreen { activity.dialog.dismiss() }
		}
	}
}
