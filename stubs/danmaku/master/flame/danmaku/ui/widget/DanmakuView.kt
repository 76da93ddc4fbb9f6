// Stands in for DanmakuFlameMaster's DanmakuView (bilibili; not served): keeps the parsed and added items, runs a
// clock from show() (seekTo/pause/resume follow the video), and draws each item while the clock is inside its time:
// scrolling ones move right to left, fixed ones stay at the top or bottom.
package master.flame.danmaku.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class DanmakuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), IDanmakuView, IDisplayer {
    private val timer = DanmakuTimer()
    private var danmakus: IDanmakus? = null
    private var danmakuContext: DanmakuContext? = null
    private var startedAt = NOT_STARTED // the uptime at which the clock read 0
    private var pausedAt = -1L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun isPrepared() = danmakus != null

    /**
     * Parsing runs at once on the calling thread in this stub, unlike the library, which prepares
     * on its own draw thread.
     */
    fun prepare(parser: BaseDanmakuParser, context: DanmakuContext?) {
        val config = context ?: DanmakuContext.create()
        danmakuContext = config
        danmakus = parser.setConfig(config).setTimer(timer).setDisplayer(this).getDanmakus()
        startedAt = NOT_STARTED
    }

    fun addDanmaku(item: BaseDanmaku) {
        val list = danmakus ?: return
        item.setTimer(timer)
        synchronized(list.obtainSynchronizer()) { list.addItem(item) }
        postInvalidate()
    }

    fun show() {
        visibility = VISIBLE
        if (startedAt == NOT_STARTED) startedAt = SystemClock.uptimeMillis()
        invalidate()
    }

    /** Moves the clock to [ms] of the video. */
    fun seekTo(ms: Long) {
        startedAt = SystemClock.uptimeMillis() - ms
        if (pausedAt >= 0) pausedAt = ms
        invalidate()
    }

    fun pause() {
        if (startedAt != NOT_STARTED && pausedAt < 0) pausedAt = SystemClock.uptimeMillis() - startedAt
    }

    fun resume() {
        if (pausedAt < 0) return
        startedAt = SystemClock.uptimeMillis() - pausedAt
        pausedAt = -1L
        invalidate()
    }

    fun hide() {
        visibility = INVISIBLE
    }

    fun release() {
        danmakus = null
        startedAt = NOT_STARTED
        pausedAt = -1L
        invalidate()
    }

    /**
     * This stub ignores remeasure and only posts a redraw; the library measures the item again
     * when remeasure is true.
     */
    override fun invalidateDanmaku(item: BaseDanmaku, remeasure: Boolean) = postInvalidate()

    /**
     * This stub only stacks shown items in rows counted per type; it has no retainers like the
     * library's that keep scrolling items from overlapping.
     */
    override fun onDraw(canvas: Canvas) {
        val list = danmakus ?: return
        if (startedAt == NOT_STARTED || visibility != VISIBLE) return
        timer.currMillisecond = if (pausedAt >= 0) pausedAt else SystemClock.uptimeMillis() - startedAt
        val scale = danmakuContext?.scaleTextSize ?: 1f
        val shown = synchronized(list.obtainSynchronizer()) {
            list.items.filter { it.setTimer(timer); it.isShown() && it.text != null }
        }
        val rows = mutableMapOf<Int, Int>()
        for (item in shown) {
            paint.textSize = item.textSize * scale
            paint.color = item.textColor
            paint.setShadowLayer(2f, 0f, 0f, item.textShadowColor)
            val text = item.text.toString()
            val textWidth = paint.measureText(text)
            val lineHeight = paint.fontSpacing
            val row = rows.merge(item.type, 1, Int::plus)!! - 1
            val duration = (item.duration?.value ?: 1L).coerceAtLeast(1L)
            val progress = (timer.currMillisecond - item.getActualTime()).toFloat() / duration
            val (x, y) = when (item.type) {
                BaseDanmaku.TYPE_FIX_TOP -> (width - textWidth) / 2 to lineHeight * (row + 1)
                BaseDanmaku.TYPE_FIX_BOTTOM -> (width - textWidth) / 2 to height - lineHeight * row - paint.descent()
                else -> width - progress * (width + textWidth) to lineHeight * (row % maxOf(1, (height / lineHeight).toInt()) + 1)
            }
            canvas.drawText(text, x, y, paint)
        }
        postInvalidateOnAnimation()
    }

    private companion object {
        const val NOT_STARTED = Long.MIN_VALUE
    }
}
