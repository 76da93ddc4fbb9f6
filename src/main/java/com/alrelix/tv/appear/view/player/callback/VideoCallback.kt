package com.alrelix.tv.appear.view.player.callback

import android.view.View
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The player's events for the screens: GSY's callbacks plus buffering, progress, release and window changes (DetailPlayer reports them). */
open class VideoCallback : GSYSampleCallBack() {
    open fun onBufferStart() {}
    open fun onBufferEnd() {}
    open fun onPlayerRelease(url: String?, player: StandardGSYVideoPlayer) {}
    open fun onWifiDialogShow(view: View?) {}
    open fun onProgressTimeChange(progress: Int, secProgress: Int, currentTime: Int, totalTime: Int) {}
    open fun onToFullWindow() {}
}
