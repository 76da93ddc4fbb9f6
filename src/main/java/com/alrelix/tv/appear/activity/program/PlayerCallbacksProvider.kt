package com.alrelix.tv.appear.activity.program

import app.support.AppSettings
import com.alrelix.tv.appear.view.player.callback.VideoCallback
import com.alrelix.tv.appear.view.player.callback.VideoViewCallBack

class PlayerCallbacksProvider(val activity: ProgramDetailActivity) : () -> VideoViewCallBack {

    override fun invoke(): VideoViewCallBack = VideoViewCallBack().apply {
        // Both error and completion end loading, so either one closes the loading dialog.
        setOnError { activity.loadingDialog.dismiss() }
        setOnComplete { activity.loadingDialog.dismiss() }
    }

    /** "Skip opening and ending" (AppSettings.isJumpTitles): past the opening once prepared, the next episode at the ending (seconds in the resource). */
    val autoSkip = object : VideoCallback() {
        override fun onPrepared(url: String?, vararg objects: Any?) {
            val opening = activity.resource?.theThemeSongTime?.getOrNull(1) ?: return
            if (AppSettings.isJumpTitles && opening > 0) activity.player.seekTo(opening * 1000)
        }

        override fun onProgressTimeChange(progress: Int, secProgress: Int, currentTime: Int, totalTime: Int) {
            val ending = activity.resource?.postludeTime?.getOrNull(0) ?: return
            if (AppSettings.isJumpTitles && ending > 0 && currentTime > ending * 1000) activity.playNext()
        }
    }
}
