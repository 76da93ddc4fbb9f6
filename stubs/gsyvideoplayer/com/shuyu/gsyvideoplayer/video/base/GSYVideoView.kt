// Stands in for GSYVideoPlayer (not served by Maven Central): the player view. setUp takes a URL, startPlayLogic
// prepares it through PlayerFactory's manager, and the state changes (preparing, playing, buffering, pause,
// completion, error) go to the changeUiTo* hooks and the VideoAllCallBack; progress is reported every second.
package com.shuyu.gsyvideoplayer.video.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.player.IPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory

abstract class GSYVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PREPAREING = 1
        const val CURRENT_STATE_PLAYING = 2
        const val CURRENT_STATE_PLAYING_BUFFERING_START = 3
        const val CURRENT_STATE_PAUSE = 5
        const val CURRENT_STATE_AUTO_COMPLETE = 6
        const val CURRENT_STATE_ERROR = 7
    }

    @JvmField protected var mCurrentState = CURRENT_STATE_NORMAL
    @JvmField protected var mUrl: String? = null
    @JvmField protected var mTitle: String? = null
    @JvmField protected var mVideoAllCallBack: VideoAllCallBack? = null
    private var manager: IPlayerManager? = null
    private val progressTask = object : Runnable {
        override fun run() {
            val m = manager ?: return
            val total = m.duration
            val current = m.currentPosition
            // Buffered progress is always 0 in this stub; the library passes the player's
            // buffering percentage.
            setProgressAndTime(if (total > 0) (current * 100 / total).toInt() else 0, 0, current, total)
            if (mCurrentState == CURRENT_STATE_PLAYING) postDelayed(this, 1000)
        }
    }

    val currentState get() = mCurrentState
    val url get() = mUrl
    val title get() = mTitle
    var videoAllCallBack: VideoAllCallBack?
        get() = mVideoAllCallBack
        set(value) { mVideoAllCallBack = value }
    val duration get() = manager?.duration ?: 0L
    open val currentPositionWhenPlaying: Long
        get() = if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)
            manager?.currentPosition ?: 0L else 0L

    init {
        @Suppress("LeakingThis")
        init(context)
    }

    protected open fun init(context: Context) {}

    /**
     * This stub ignores cacheWithPlay; in the library it turns on playing through its cache.
     */
    open fun setUp(url: String, cacheWithPlay: Boolean, title: String?): Boolean {
        mUrl = url
        mTitle = title
        setStateAndUi(CURRENT_STATE_NORMAL)
        return true
    }

    open fun startPlayLogic() = prepareVideo()

    protected open fun prepareVideo() {
        val url = mUrl ?: return
        manager?.release()
        // In this stub each view makes its own manager; the library routes playback through one
        // shared video manager, so starting one view stops another.
        manager = PlayerFactory.getPlayManager().also {
            it.initVideoPlayer(context, url) { event -> post { onPlayerEvent(event) } }
        }
        mVideoAllCallBack?.onStartPrepared(url, mTitle, this)
        setStateAndUi(CURRENT_STATE_PREPAREING)
    }

    private fun onPlayerEvent(event: String) {
        when (event) {
            "prepared" -> onPrepared()
            "completion" -> onAutoCompletion()
            "error" -> {
                setStateAndUi(CURRENT_STATE_ERROR)
                mVideoAllCallBack?.onPlayError(mUrl, mTitle, this)
            }
            "buffering_start" -> if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START)
            "buffering_end" -> if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) setStateAndUi(CURRENT_STATE_PLAYING)
        }
    }

    protected open fun onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return
        startAfterPrepared()
        mVideoAllCallBack?.onPrepared(mUrl, mTitle, this)
    }

    open fun startAfterPrepared() {
        manager?.start()
        setStateAndUi(CURRENT_STATE_PLAYING)
    }

    protected open fun onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE)
        mVideoAllCallBack?.onAutoComplete(mUrl, mTitle, this)
    }

    open fun onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START) return
        manager?.pause()
        setStateAndUi(CURRENT_STATE_PAUSE)
    }

    open fun onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE) return
        manager?.start()
        setStateAndUi(CURRENT_STATE_PLAYING)
    }

    open fun seekTo(position: Long) {
        manager?.seekTo(position)
    }

    open fun release() {
        removeCallbacks(progressTask)
        manager?.release()
        manager = null
        setStateAndUi(CURRENT_STATE_NORMAL)
    }

    protected open fun setStateAndUi(state: Int) {
        mCurrentState = state
        removeCallbacks(progressTask)
        when (state) {
            CURRENT_STATE_NORMAL -> changeUiToNormal()
            CURRENT_STATE_PREPAREING -> changeUiToPreparingShow()
            CURRENT_STATE_PLAYING -> { changeUiToPlayingShow(); post(progressTask) }
            CURRENT_STATE_PLAYING_BUFFERING_START -> changeUiToPlayingBufferingShow()
            CURRENT_STATE_PAUSE -> changeUiToPauseShow()
            CURRENT_STATE_AUTO_COMPLETE -> changeUiToCompleteShow()
            CURRENT_STATE_ERROR -> changeUiToError()
        }
    }

    protected open fun setProgressAndTime(progress: Int, secProgress: Int, currentTime: Long, totalTime: Long) {}
    protected open fun changeUiToNormal() {}
    protected open fun changeUiToPreparingShow() {}
    protected open fun changeUiToPlayingShow() {}
    protected open fun changeUiToPlayingBufferingShow() {}
    protected open fun changeUiToPauseShow() {}
    protected open fun changeUiToCompleteShow() {}
    protected open fun changeUiToError() {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(progressTask)
    }
}

/** Adds the full-screen pieces: the button, its icons and whether full screen hides the bars. */
abstract class GSYBaseVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GSYVideoView(context, attrs) {
    // Set in init(), which the constructor runs before this class's initializers: no initializer here.
    protected lateinit var mFullscreenButton: ImageView
    @JvmField protected var mIfCurrentIsFullscreen = false
    @JvmField protected var mActionBar = false
    @JvmField protected var mStatusBar = false

    open val fullscreenButton: ImageView get() = mFullscreenButton
    open val enlargeImageRes: Int get() = android.R.drawable.ic_menu_zoom
    open val shrinkImageRes: Int get() = android.R.drawable.ic_menu_revert
    val isIfCurrentIsFullscreen get() = mIfCurrentIsFullscreen

    override fun init(context: Context) {
        super.init(context)
        mFullscreenButton = ImageView(context).apply { setImageResource(enlargeImageRes) }
    }

    fun setIfCurrentIsFullscreen(full: Boolean) {
        mIfCurrentIsFullscreen = full
    }

    fun isFullHideActionBar() = mActionBar
    fun isFullHideStatusBar() = mStatusBar
}
