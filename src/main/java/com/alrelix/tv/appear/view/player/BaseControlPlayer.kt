/*
 * Moves the player between its own slot in the layout and a full-window holder. enterFullScreen
 * records the parent, layout params and id, detaches the view, adds it at full size to a
 * FrameLayout kept in rootContainer on top of the activity's content, saves the system UI flags
 * and hides the navigation and status bars. It then marks the state, tells mVideoAllCallBack and
 * calls onToFullWindow. exitFullScreen acts only while isFullScreen is set, and subclasses hook
 * the window changes through onToFullWindow and onToNormalWindow.
 */
package com.alrelix.tv.appear.view.player

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The player's full-screen logic: the full-screen button moves the player out of its parent into a black holder over
 * the activity's content and turns the screen to landscape; [exitFullScreen] turns it back and puts the player back.
 */
open class BaseControlPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    /**
     * Looked up on every access; the !! throws if the context does not lead to an Activity.
     */
    val activity: Activity get() = CommonUtil.scanForActivity(context)!!
    /**
     * Lazy, so OrientationUtils is built with the activity on first use rather than during
     * construction.
     */
    val mOrientationUtils by lazy { OrientationUtils(activity) }
    var rootContainer: ViewGroup? = null
    var parentContainer: ViewGroup? = null
    /**
     * The id and layout params are kept so the player can go back into parentContainer as it was.
     */
    var savedId = View.NO_ID
    var originalLayoutParams: ViewGroup.LayoutParams? = null
    var isNeedShowNavKey = false
    var navigationBarFlags = 0
    var isFullScreen = false
        private set
    private val scope = MainScope()

    override fun init(context: Context) {
        super.init(context)
        mFullscreenButton.setOnClickListener { if (isFullScreen) exitFullScreen() else enterFullScreen() }
    }

    fun enterFullScreen() {
        // Without this guard, a second call would detach the player from the holder and record the
        // holder as its parent.
        if (isFullScreen) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        parentContainer = parent as? ViewGroup
        originalLayoutParams = layoutParams
        savedId = id
        parentContainer?.removeView(this)
        // One holder is created and then reused on every later entry; it is added to the content
        // view only while it has no parent.
        val holder = rootContainer ?: FrameLayout(context).also { rootContainer = it }
        if (holder.parent == null) content.addView(holder, ViewGroup.LayoutParams(-1, -1))
        holder.addView(this, FrameLayout.LayoutParams(-1, -1))
        // The old flags are saved before they are overwritten so they can be restored on exit.
        navigationBarFlags = activity.window.decorView.systemUiVisibility
        isNeedShowNavKey = true
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setFull(true)
        setFullscreenFlag(true)
        mFullscreenButton.setImageResource(shrinkImageRes)
        mOrientationUtils.setRotateWithSystem(false)
        mVideoAllCallBack?.onEnterFullscreen(mUrl, mTitle, this)
        onToFullWindow()
        // The 300 ms delayed follow-up runs in a main-thread coroutine, after the view has moved.
        scope.launch { resolveChangeFirstLogicAfterDelay(300) }
    }

    fun exitFullScreen() {
        if (!isFullScreen) return
        // resolveByClick runs only when isLand is 1; the return to the normal window is then
        // scheduled 300 ms later.
        if (mOrientationUtils.isLand == 1) mOrientationUtils.resolveByClick()
        scope.launch { resolveToNormalAfterDelay(300) }
    }

    fun setFull(full: Boolean) {
        isFullScreen = full
    }

    fun setFullscreenFlag(full: Boolean) = setIfCurrentIsFullscreen(full)

    fun clearFullscreenState() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun refreshLayout() = requestLayout()

    open fun onToFullWindow() {}

    open fun onToNormalWindow() {}
}
