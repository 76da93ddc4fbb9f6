package com.alrelix.tv.appear.view.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.danmaku.DanmakuManager
import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.PlayerSet
import com.google.gson.Gson
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * A [DetailPlayer] with a danmaku layer over the picture: the programme's barrages ([setDanmaku]) and the ones the
 * user sends ([addDanmaku]) follow the video's position, styled by [PlayerSet].
 */
open class DanmakuPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DetailPlayer(context, attrs) {

    // Set in init(), which the constructor runs before this class's initializers: no initializer here.
    lateinit var danmaku: DanmakuView
    private lateinit var manager: DanmakuManager

    var danmakuSpeed: Float
        get() = manager.speedFactor
        set(value) { manager.speedFactor = value }

    var danmakuTextScale: Float
        get() = manager.textScale
        set(value) { manager.textScale = value }

    override fun init(context: Context) {
        super.init(context)
        danmaku = DanmakuView(context).apply { alpha = PlayerSet.danmukuAlpha }
        addView(danmaku, 0, FrameLayout.LayoutParams(-1, -1))
        manager = DanmakuManager.Builder().setDanmakuContext(DanmakuContext.create()).build()
        manager.speedFactor = PlayerSet.danmukuSpeed
        manager.textScale = PlayerSet.danmukuSizeScale
        clearDanmaku()
    }

    /** A new video starts with no barrages. */
    override fun setUp(url: String, cacheWithPlay: Boolean, title: String?): Boolean {
        clearDanmaku()
        titleTextView.text = title
        return super.setUp(url, cacheWithPlay, title)
    }

    private fun clearDanmaku() {
        manager.setSource("[]".byteInputStream())
        manager.prepare(danmaku, false)
    }

    override fun startAfterPrepared() {
        super.startAfterPrepared()
        danmaku.show()
        danmaku.seekTo(currentPositionWhenPlaying)
    }

    override fun seekTo(position: Long) {
        super.seekTo(position)
        danmaku.seekTo(position)
    }

    override fun onVideoPause() {
        super.onVideoPause()
        danmaku.pause()
    }

    override fun onVideoResume() {
        super.onVideoResume()
        danmaku.resume()
    }

    /** Adds the programme's barrages (each at its own time). */
    fun setDanmaku(list: List<Barrage>) = manager.loadBarrages(Gson().toJson(list).byteInputStream())

    /** Shows a barrage the user just sent, just after the current position. */
    fun addDanmaku(text: String, color: Int, gravity: Int, size: Float) =
        manager.addDanmaku(text, color, gravity, size.toInt(), danmaku, currentPositionWhenPlaying)

    /** The share of the picture's height that the barrages use. */
    var danmakuWeight = 1f
        @JvmName("changeDanmakuWeight") set(weight) {
            field = weight
            danmaku.layoutParams = danmaku.layoutParams.apply { height = (this@DanmakuPlayer.height * weight).toInt() }
        }

    fun setDanmakuWeight(weight: Float) { danmakuWeight = weight }

    fun resume() = onVideoResume()

    /** The hash of the resource playing. */
    var hash: String? = null

    fun hasPlayed() = duration > 0

    fun isBuffering() = currentState == CURRENT_STATE_PLAYING_BUFFERING_START

    @JvmName("isFullScreenNow")
    fun isFullScreen() = isFullScreen

    fun pausePlayer() = onVideoPause()

    fun resumePlayer() = onVideoResume()

    /** Shows the controls again. */
    fun restartHideControls() = updateUi()

    fun toggleProjection() = enterProjection()

    fun onDanmakuSent() = resume()

    fun refresh() = danmaku.invalidate()
}
