// Stands in for DanmakuFlameMaster (bilibili; not served by Maven Central): one danmaku item and its timing.
package master.flame.danmaku.danmaku.model

class BaseDanmaku(val type: Int, @JvmField var duration: Duration?) {
    @JvmField var text: CharSequence? = null
    @JvmField var textSize = 0f
    @JvmField var textColor = 0
    @JvmField var textShadowColor = 0
    @JvmField var borderColor = 0
    @JvmField var padding = 0
    @JvmField var priority = 0
    @JvmField var index = 0
    @JvmField var isLive = false
    @JvmField var flags: GlobalFlagValues? = null
    private var time = 0L
    private var timer: DanmakuTimer? = null

    fun setTime(time: Long) {
        this.time = time
    }

    fun getActualTime() = time

    fun setTimer(timer: DanmakuTimer?) {
        this.timer = timer
    }

    /** Shown while the timer is within [time, time + duration). */
    fun isShown(): Boolean {
        val now = timer?.currMillisecond ?: return false
        return now >= time && now < time + (duration?.value ?: 0L)
    }

    companion object {
        const val TYPE_SCROLL_RL = 1
        const val TYPE_FIX_BOTTOM = 4
        const val TYPE_FIX_TOP = 5
    }
}

class Duration(@JvmField var value: Long)

/** The clock that the items are shown by, in milliseconds of the video. */
class DanmakuTimer {
    @JvmField var currMillisecond = 0L
}

/** Display flags shared by the items of one context. */
class GlobalFlagValues

/** Where the items are drawn; the view passes itself. */
interface IDisplayer

interface IDanmakus {
    fun obtainSynchronizer(): Any
    fun addItem(item: BaseDanmaku): Boolean
    val items: List<BaseDanmaku>
}
