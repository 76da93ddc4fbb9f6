// Stands in for DanmakuFlameMaster (bilibili; not served): a parser turns a data source into items once.
package master.flame.danmaku.danmaku.parser

import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus

interface IDataSource<T> {
    fun data(): T
}

abstract class BaseDanmakuParser {
    @JvmField protected var mDataSource: IDataSource<*>? = null
    protected lateinit var mContext: DanmakuContext
    @JvmField protected var mTimer: DanmakuTimer? = null
    @JvmField protected var mDisp: IDisplayer? = null
    private var danmakus: IDanmakus? = null

    open fun setDisplayer(disp: IDisplayer): BaseDanmakuParser {
        mDisp = disp
        return this
    }

    fun setConfig(context: DanmakuContext): BaseDanmakuParser {
        mContext = context
        return this
    }

    fun setTimer(timer: DanmakuTimer): BaseDanmakuParser {
        mTimer = timer
        return this
    }

    fun load(source: IDataSource<*>?): BaseDanmakuParser {
        mDataSource = source
        return this
    }

    /**
     * In this stub, a null parse becomes an empty list and the data source is kept; the library
     * returns the null and releases the source after parsing.
     */
    fun getDanmakus(): IDanmakus = danmakus ?: (parse() ?: Danmakus()).also { danmakus = it }

    protected abstract fun parse(): IDanmakus?
}
