/*
 * Builds a VideoViewCallBack that hides the activity's loading dialog when buffering ends or an
 * error occurs.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.callback.VideoViewCallBack

class VideoViewCallBackInitializer(private val activity: ProgramDetailActivity) :
    () -> VideoViewCallBack {
    override fun invoke() = VideoViewCallBack().apply {
        setOnBufferEnd {
            activity.getLoadingDialog().dismiss()
        }
        // The error path dismisses the dialog too, so it does not stay up after a failed load.
        setOnError {
            activity.getLoadingDialog().dismiss()
        }
    }
}
