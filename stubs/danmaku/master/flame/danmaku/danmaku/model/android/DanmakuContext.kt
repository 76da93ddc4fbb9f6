// Stands in for DanmakuFlameMaster (bilibili; not served): the settings, the item factory and the item list.
package master.flame.danmaku.danmaku.model.android

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.Duration
import master.flame.danmaku.danmaku.model.GlobalFlagValues
import master.flame.danmaku.danmaku.model.IDanmakus

class DanmakuContext private constructor() {
    @JvmField val mDanmakuFactory = DanmakuFactory()
    @JvmField val mGlobalFlagValues = GlobalFlagValues()
    var scaleTextSize = 1f
        private set

    fun setScaleTextSize(scale: Float): DanmakuContext {
        scaleTextSize = scale
        return this
    }

    fun setScrollSpeedFactor(factor: Float): DanmakuContext {
        mDanmakuFactory.scrollDuration = (DanmakuFactory.DURATION * factor).toLong()
        return this
    }

    companion object {
        @JvmStatic
        fun create() = DanmakuContext()
    }
}

class DanmakuFactory {
    var scrollDuration = DURATION

    /**
     * Any type other than scrolling right-to-left, top or bottom gives null in this stub, while
     * the library also builds left-to-right and special items.
     */
    fun createDanmaku(type: Int): BaseDanmaku? = when (type) {
        BaseDanmaku.TYPE_SCROLL_RL -> BaseDanmaku(type, Duration(scrollDuration))
        BaseDanmaku.TYPE_FIX_TOP, BaseDanmaku.TYPE_FIX_BOTTOM -> BaseDanmaku(type, Duration(DURATION))
        else -> null
    }

    fun createDanmaku(type: Int, context: DanmakuContext): BaseDanmaku? = context.mDanmakuFactory.createDanmaku(type)

    companion object {
        const val DURATION = 3800L
    }
}

class Danmakus : IDanmakus {
    private val list = mutableListOf<BaseDanmaku>()
    override val items: List<BaseDanmaku> get() = list

    override fun obtainSynchronizer(): Any = list

    override fun addItem(item: BaseDanmaku): Boolean {
        synchronized(list) {
            list.add(list.indexOfFirst { it.getActualTime() > item.getActualTime() }.let { if (it < 0) list.size else it }, item)
        }
        return true
    }
}

abstract class BaseCacheStuffer {
    /** Lets the app prepare an item before it is drawn and release it afterwards. */
    abstract class Proxy {
        abstract fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean)
        abstract fun releaseResource(danmaku: BaseDanmaku)
    }
}
