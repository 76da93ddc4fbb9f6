package app.danmaku

import app.util.Log2
import i.a.a.b.a.b.c_2
import i.a.a.b.b.r.e_2
import i.a.a.b.c.a
import master.flame.danmaku.danmaku.loader.IllegalDataException
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView
import java.io.InputStream

class DanmakuManager {

    private var danmakuContext: DanmakuContext? = null
    private var callbacks: DanmakuListener? = null

    private var parser: a? = null
    private var sourceStream: InputStream? = null

    private var maxLines = 0
    private var delayMillis: Long = 0

    /**
     * The new scale is forwarded to the context at once; with no context only the field changes.
     */
    var textScale = 1.0f
        set(scale) {
            field = scale
            danmakuContext?.s(scale)
        }

    var speedFactor = 1.0f
        set(factor) {
            field = factor
            danmakuContext?.t(factor)
        }

    fun setSource(inputStream: InputStream?) {
        sourceStream = inputStream
    }

    fun addDanmaku(
        content: String, textColor: Int, typeDanmaku: Int,
        textSize: Int, danmakuView: DanmakuView?, dt: Long
    ): Boolean {
        // Returns false when there is no context, no danmaku for the type, or no view.
        val as_danmaku = danmakuContext?.n?.b(typeDanmaku)
        if (as_danmaku == null || danmakuView == null) {
            return false
        }
        as_danmaku.c = content
        as_danmaku.n = 5
        as_danmaku.o = 1
        as_danmaku.z = true
        // The value passed is dt plus 1200, so dt 5000 gives 6200.
        as_danmaku.B(dt + 1200)
        // The given size is multiplied by 1.8, so 20 becomes 36.
        as_danmaku.l = textSize * 1.8f
        as_danmaku.g = textColor
        as_danmaku.m = 0
        danmakuView.l(as_danmaku)
        // Logs dt as minutes:seconds without zero padding, so 125000 prints 2:5.
        Log2.debug("addDanmaku time = " +
                dt / 1000 / 60 + ":" + dt / 1000 % 60 + "    textSize = " + textSize + " ", "danmaku"
        )
        return danmakuView.s()
    }


    fun loadBarrages(inputStream: InputStream) {
        // Only a BarrageJsonParser can load more barrages; with an empty parser or none, the
        // stream is ignored.
        val assParser = parser as? BarrageJsonParser
        assParser?.loadBarrages(inputStream)
    }

    // Without a stream an empty parser is returned and the current parser is left as it is.
    private fun createParser(stream: InputStream?): a {
        val parser: a
        if (stream == null) {
            return EmptyParser()
        } else {
            val loader = c_2.a(c_2.a_4)
            try {
                // Bad data is only logged, and a parser is still built over whatever the loader
                // holds.
                loader.a(stream)
            } catch (e: IllegalDataException) {
                Log2.warnOn(this, e)
            }
            parser = BarrageJsonParser()
            parser.e(loader.dataSource)
        }
        this.parser = parser
        return parser
    }

    private fun prepareParser(): a {
        // prepareParser stores whatever createParser returns, so a null source still replaces the
        // old parser with an empty one.
        this.parser = createParser(sourceStream)
        return parser!!
    }

    fun prepare(danmakuView: DanmakuView?, showAfterPrepare: Boolean) {
        if (danmakuView != null && danmakuView.s()) {
            danmakuView.z()
            Log2.debug("release", "danmakuPrepared")
        }
        val parser = prepareParser()
        danmakuView?.y(parser, danmakuContext)
        if (showAfterPrepare) danmakuView?.D() else danmakuView?.p()
        Log2.debug("onPrepared  parse  " + (if (parser == null)
            "= null" else "不为空") + "  isShow == " + showAfterPrepare, "danmakuPrepared"
        )
    }

    /**
     * Only the context can be set, so build always copies 8 lines, a 500 ms delay and a null
     * listener.
     */
    class Builder {
        private var danmakuContext: DanmakuContext? = null
        private var maxLines = 8
        private var callbacks: DanmakuListener? = null
        private var delayMillis: Long = 500

        fun setDanmakuContext(context: DanmakuContext?): Builder {
            this.danmakuContext = context
            return this
        }

        fun build(): DanmakuManager {
            val manager = DanmakuManager()
            manager.maxLines = maxLines
            manager.delayMillis = delayMillis
            manager.danmakuContext = danmakuContext
            manager.callbacks = callbacks
            return manager
        }
    }

    /**
     * Returns a new empty e_2 on each call; used when there is no source stream.
     */
    class EmptyParser : a() {
        override fun f(): e_2 {
            return e_2()
        }
    }
}
