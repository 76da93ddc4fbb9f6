package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.callback.VideoViewCallBack

/**
 * Produces a VideoViewCallBack that dismisses the activity's dialog both when the player enters
 * full screen and when it exits.
 */
class ViewChangeCallBackProvider(private val activity: FoundDetailActivity) : () -> VideoViewCallBack {
    override fun invoke(): VideoViewCallBack =
        VideoViewCallBack().apply { setOnEnterFullScreen { activity.dialog.dismiss() } }.apply { setOnExitFullScreen { activity.dialog.dismiss() } }
}
