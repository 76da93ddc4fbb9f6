package com.alrelix.tv.appear.view.player

import android.content.Context
import android.util.AttributeSet
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.appear.view.player.callback.VideoCallback
import com.alrelix.tv.appear.view.player.callback.VideoViewCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The app's player: passes the GSY player's buffering, progress, release and window changes on to the screen's
 * [VideoCallback] and [viewCallBack], and seeks to [seekOnStart] (the saved position) once prepared.
 */
open class DetailPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    val progressDialog by lazy { LoadingDialog(context) }
    var viewCallBack: VideoViewCallBack? = null
    var seekOnStart = 0L
    private val callback get() = mVideoAllCallBack as? VideoCallback

    override fun onPrepared() {
        super.onPrepared()
        if (seekOnStart > 0) seekTo(seekOnStart)
    }

    override fun setStateAndUi(state: Int) {
        val old = mCurrentState
        super.setStateAndUi(state)
        if (state == CURRENT_STATE_PLAYING_BUFFERING_START && old != state) callback?.onBufferStart()
        if (old == CURRENT_STATE_PLAYING_BUFFERING_START && state != old) {
            callback?.onBufferEnd()
            viewCallBack?.bufferEnd?.invoke()
        }
        when (state) {
            CURRENT_STATE_ERROR -> viewCallBack?.error?.invoke()
            CURRENT_STATE_AUTO_COMPLETE -> viewCallBack?.complete?.invoke()
        }
    }

    override fun setProgressAndTime(progress: Int, secProgress: Int, currentTime: Long, totalTime: Long) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime)
        callback?.onProgressTimeChange(progress, secProgress, currentTime.toInt(), totalTime.toInt())
    }

    override fun release() {
        if (mCurrentState != CURRENT_STATE_NORMAL) callback?.onPlayerRelease(mUrl, this)
        super.release()
    }

    open fun onToFullWindow() {
        callback?.onToFullWindow()
        viewCallBack?.enterFullScreen?.invoke()
    }

    open fun onToNormalWindow() {
        viewCallBack?.exitFullScreen?.invoke()
    }
}
