// Stands in for GSYVideoPlayer's StandardGSYVideoPlayer (not served by Maven Central): the start/back/full-screen
// buttons over the picture; the start button pauses, resumes or starts playing, and its icon follows the state.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GSYBaseVideoPlayer(context, attrs) {
    // Set in init(), which the constructor runs before this class's initializers: no initializer here.
    protected lateinit var mStartButton: View
    protected lateinit var mBackButton: ImageView

    /**
     * This stub builds only the start, back and full-screen buttons in code, while the library
     * inflates its standard layout, which also has the seek bar, title and times.
     */
    override fun init(context: Context) {
        super.init(context)
        fun id(name: String) = context.resources.getIdentifier(name, "id", context.packageName)
        mStartButton = ImageView(context).apply {
            id = id("start")
            setOnClickListener { clickStartIcon() }
        }
        mBackButton = ImageView(context).apply {
            id = id("back")
            setImageResource(android.R.drawable.ic_media_previous)
        }
        addView(mStartButton, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        addView(mBackButton, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.START))
        addView(mFullscreenButton, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END))
        updateStartImage()
    }

    /**
     * This stub makes no empty-URL or mobile-network check before starting, unlike the library,
     * which checks both.
     */
    open fun clickStartIcon() {
        when (mCurrentState) {
            CURRENT_STATE_NORMAL, CURRENT_STATE_ERROR, CURRENT_STATE_AUTO_COMPLETE -> {
                mVideoAllCallBack?.onClickStartIcon(mUrl, mTitle, this)
                startPlayLogic()
            }
            CURRENT_STATE_PLAYING -> {
                onVideoPause()
                if (mIfCurrentIsFullscreen) mVideoAllCallBack?.onClickStopFullscreen(mUrl, mTitle, this)
                else mVideoAllCallBack?.onClickStop(mUrl, mTitle, this)
            }
            CURRENT_STATE_PAUSE -> {
                if (mIfCurrentIsFullscreen) mVideoAllCallBack?.onClickResumeFullscreen(mUrl, mTitle, this)
                else mVideoAllCallBack?.onClickResume(mUrl, mTitle, this)
                onVideoResume()
            }
        }
    }

    protected open fun updateStartImage() {
        (mStartButton as? ImageView)?.setImageResource(
            if (mCurrentState == CURRENT_STATE_PLAYING) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    protected open fun setViewShowState(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        updateStartImage()
    }
}
