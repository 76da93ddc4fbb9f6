package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.view.player.callback.VideoViewCallBack

class PlayerCallbacksProvider(val activity: ProgramDetailActivity) : () -> VideoViewCallBack {

    override fun invoke(): VideoViewCallBack = VideoViewCallBack().apply {
        // Both error and completion end loading, so either one closes the loading dialog.
        setOnError { activity.loadingDialog.dismiss() }
        setOnComplete { activity.loadingDialog.dismiss() }
    }
}
