/*
 * FoundListPlayer adapts DetailPlayer into a compact player with rounded corners. On init and on
 * returning to the normal window it hides the menu, projection, previous/next and bottom option
 * controls. Each playback UI hook first lets DetailPlayer set its state, then shows the speed,
 * stage, definition and danmaku buttons only when shouldShowBottomOptions() is true, and always
 * hides the menu and projection button. Corners are clipped to 8dp in the normal window and to 0
 * in full screen by swapping the outline provider.
 */
package com.alrelix.tv.appear.view.player

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

import com.alrelix.tv.R
import com.alrelix.view.visible
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

import org.jetbrains.anko.dip

open class FoundListPlayer constructor(context: Context, attrs: AttributeSet? = null) :
    DetailPlayer(context, attrs) {

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        // Runs after super so these states replace whatever DetailPlayer set for the buffering
        // state; the four bottom options share one condition, so they appear or disappear
        // together.
        setViewShowState(bottomView?.danmukuShowBtn, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.playSpeed, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.stage, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.definition, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(menuView, GONE)
        setViewShowState(projectScreenBtn, GONE)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        // Same visibility rule as the buffering state, applied once playback is showing.
        setViewShowState(bottomView?.danmukuShowBtn, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.playSpeed, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.stage, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.definition, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(menuView, GONE)
        setViewShowState(projectScreenBtn, GONE)
    }

    // 开始准备界面
    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        // The rule is repeated here because each state hook in super may set these views itself.
        setViewShowState(bottomView?.danmukuShowBtn, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.playSpeed, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.stage, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.definition, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(menuView, GONE)
        setViewShowState(projectScreenBtn, GONE)
    }

    // 利用外轮廓实现圆角效果
    private class RoundRectOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Width and height are read each time the outline is requested, so the rounded rect
            // follows the view's current size. A radius of 0 gives a plain rectangle.
            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
    }


    // 设置视图圆角的扩展方法
    private fun View.setClipViewCornerRadius(radius: Int) {
        // 设置外轮廓
        this.outlineProvider = RoundRectOutlineProvider(radius)
        // 开启轮廓裁剪（关键步骤）
        this.clipToOutline = true
    }

    override fun init(context: Context) {
        super.init(context)
        // The projection control is hidden both by its id and through projectScreenBtn, covering
        // either way the layout exposes it.
        findViewById<View>(R.id.projectScreen)?.visible(false)
        playNextView?.visible(false)
        playFrontView?.visible(false)
        bottomView?.setShowSelection(false)
        bottomView?.setShowSelection(false)
        bottomView?.playSpeed?.visible(false)
        bottomView?.stage?.visible(false)
        bottomView?.definition?.visible(false)
        bottomView?.danmukuShowBtn?.visible(false)
        projectScreenBtn?.visible(false)
        // Only the fullscreen button is forced visible, since it is the way into full screen,
        // where the bottom options can be shown.
        mFullscreenButton.visible(true)
        mBackButton?.visible(false)
        menuView?.visible(false)
        // 全局圆角处理
        this.setClipViewCornerRadius(dip(8))
        // With null layout params nothing changes. Otherwise the 40dp square params are assigned
        // back so the new size takes effect; mutating them in place alone does not request a
        // layout.
        mStartButton?.let { button ->
            button.layoutParams?.apply {
                height = dip(40)
                width = dip(40)
            }?.let { newLayoutParams ->
                button.layoutParams = newLayoutParams
            }
        }
    }

    // 切换到全屏
    override fun onToFullWindow() {
        super.onToFullWindow()
        bottomView?.setShowSelection(false)
        projectScreenBtn?.visible(false)
        // 全屏去掉圆角
        this.setClipViewCornerRadius(0)
    }

    // 切换到非全屏
    override fun onToNormalWindow() {
        // Leaving full screen can restore controls through super, so the same set hidden in init
        // is hidden again here.
        super.onToNormalWindow()
        bottomView?.setShowSelection(false)
        bottomView?.setShowSelection(false)
        bottomView?.playSpeed?.visible(false)
        bottomView?.stage?.visible(false)
        bottomView?.definition?.visible(false)
        bottomView?.danmukuShowBtn?.visible(false)
        projectScreenBtn?.visible(false)
        mBackButton?.visible(false)
        menuView?.visible(false)
        // 非全屏恢复圆角
        this.setClipViewCornerRadius(dip(8))
    }

    override fun startAfterPrepared() {
        super.startAfterPrepared()

        // Applies the playing-state visibility once preparation finishes and playback starts.
        setViewShowState(bottomView?.danmukuShowBtn, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.playSpeed, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.stage, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(bottomView?.definition, if (shouldShowBottomOptions()) VISIBLE else GONE)
        setViewShowState(menuView, GONE)
        setViewShowState(projectScreenBtn, GONE)
    }

    // 根据状态修改播放按钮的图标
    override fun updateStartImage() {
        // Icons change only when the start button is an ImageView; other button types keep their
        // image. Only the playing state shows ic_pause, and every other state, including error,
        // shows ic_paly.
        if (mStartButton is ImageView) {
            val imageView = mStartButton as ImageView
            when (mCurrentState) {
                // 播放中
                GSYVideoView.CURRENT_STATE_PLAYING -> imageView.setImageResource(R.drawable.ic_pause)
                // 出错
                GSYVideoView.CURRENT_STATE_ERROR -> imageView.setImageResource(R.drawable.ic_paly)
                else -> imageView.setImageResource(R.drawable.ic_paly)
            }
        }
    }

}
