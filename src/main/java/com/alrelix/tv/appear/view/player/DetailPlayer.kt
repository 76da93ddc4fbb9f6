package com.alrelix.tv.appear.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.appear.view.player.callback.VideoCallback
import com.alrelix.tv.appear.view.player.callback.VideoViewCallBack
import com.alrelix.view.visible
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

/**
 * The app's player: a top bar (back, title, cast, share, menu), previous/next beside the start button and a bottom bar of
 * options; a tap on the picture shows or hides them, and a tap on a control goes to [onClickView]. It passes
 * the GSY player's buffering, progress, release and window changes on to the screen's
 * [VideoCallback] and [viewCallBack], and seeks to [seekOnStart] (the saved position) once prepared.
 */
open class DetailPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseControlPlayer(context, attrs) {

    var onClickView: ((View) -> Unit)? = null
    // Set in init(), which the constructor runs before this class's initializers: no initializer here.
    lateinit var titleTextView: TextView
    lateinit var topView: LinearLayout
    lateinit var bottomView: PlayerBottomView
    lateinit var menuView: ImageView
    lateinit var projectScreenBtn: ImageView
    lateinit var playNextView: ImageView
    lateinit var playFrontView: ImageView

    val progressDialog by lazy { LoadingDialog(context) }
    var viewCallBack: VideoViewCallBack? = null
    var seekOnStart = 0L
    private val callback get() = mVideoAllCallBack as? VideoCallback

    override fun init(context: Context) {
        super.init(context)
        val click = View.OnClickListener { v -> onClickView?.invoke(v) }
        removeView(mBackButton)
        topView = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(mBackButton.apply { setImageResource(R.drawable.ic_video_icon_back); setOnClickListener(click) })
            titleTextView = textView { textColor = 0xffffffff.toInt() }
            titleTextView.layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
            projectScreenBtn = imageView(R.drawable.ic_video_icon_trumpet) { id = R.id.projectScreen; setOnClickListener(click) }
            imageView(R.drawable.ic_video_icon_share) { id = R.id.shareId; setOnClickListener(click) }
            menuView = imageView(R.drawable.ic_menu_small) { id = R.id.menuId; setOnClickListener(click) }
        }
        addView(topView, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
        playFrontView = ImageView(context).apply { id = R.id.playFrontId; setOnClickListener(click) }
        playNextView = ImageView(context).apply { id = R.id.playNextId; setImageResource(R.drawable.ic_icon_next); setOnClickListener(click) }
        addView(playFrontView, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_VERTICAL or Gravity.START))
        addView(playNextView, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_VERTICAL or Gravity.END))
        bottomView = PlayerBottomView(context, click)
        addView(bottomView, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.START))
        setOnClickListener { if (topView.visibility == VISIBLE) hideControls() else updateUi() }
    }

    open fun shouldShowBottomOptions() = isFullScreen

    /** Shows the controls, with the bottom options only where [shouldShowBottomOptions]. */
    open fun updateUi() {
        for (v in listOf(topView, bottomView, mStartButton, mFullscreenButton)) setViewShowState(v, VISIBLE)
        val options = if (shouldShowBottomOptions()) VISIBLE else GONE
        bottomView.run { for (v in listOf(danmukuShowBtn, playSpeed, stage, definition)) setViewShowState(v, options) }
    }

    /** Casts to a Lelink device; the stand-in Lelink SDK (stubs/lelink) finds no device, so playing stays here. */
    open fun enterProjection() {}

    /** Lays the picture out again after GSYVideoType's show type changed. */
    fun setScreenSize() = refreshLayout()

    open fun hideControls() {
        for (v in listOf(topView, bottomView, mStartButton, mFullscreenButton)) setViewShowState(v, GONE)
    }

    /** Plays what [setUp] was given. */
    fun play() = startPlayLogic()

    /** Shows [text] briefly (e.g. the points a paid episode cost). */
    fun showMessage(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    /** Stops what plays and shows the loading state while the episode's address is asked for. */
    fun setUIOnAdLoading() {
        release()
        setStateAndUi(CURRENT_STATE_PREPAREING)
    }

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

    override fun onToFullWindow() {
        callback?.onToFullWindow()
        viewCallBack?.enterFullScreen?.invoke()
    }

    override fun onToNormalWindow() {
        viewCallBack?.exitFullScreen?.invoke()
    }
}

/** The player's bottom options: danmaku on/off, speed, episodes, definition and sending a danmaku, each reported by its id. */
class PlayerBottomView(context: Context, click: View.OnClickListener) : LinearLayout(context) {
    val danmukuShowBtn = imageView(R.drawable.ic_score_barrage) { id = R.id.danmakuSetId; setOnClickListener(click) }
    val playSpeed = textView("1.0X") { id = R.id.playSetId; setOnClickListener(click) }
    val stage = textView(R.string.selection_episode) { id = R.id.selectionId; setOnClickListener(click) }
    val definition = textView { id = R.id.definitionId; setOnClickListener(click) }
    val sendDanmaku = textView(R.string.to_send_danmaku) { id = R.id.sendDanmakuId; setOnClickListener(click) }
    var definitionText: CharSequence?
        get() = definition.text
        set(value) { definition.text = value }

    init {
        gravity = Gravity.CENTER_VERTICAL
        for (i in 1 until childCount) getChildAt(i).apply {
            (this as TextView).textColor = 0xffffffff.toInt()
            setPadding(dip(8), dip(8), dip(8), dip(8))
        }
    }

    fun setShowSelection(show: Boolean) = stage.visible(show)
}
