/*
 * Builds and drives a danmaku display around one DanmakuContext supplied through Builder.
 * setSource stores a stream, and prepare turns it into a parser, releases a view that is already
 * prepared, and hands it the parser and context. loadBarrages works only after that, and only when
 * the stored parser is a BarrageJsonParser. textScale and speedFactor push each new value straight
 * to the context, and addDanmaku posts single live items to a view.
 */
package app.danmaku

import app.util.Log2
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.loader.IllegalDataException
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.ui.widget.DanmakuView
import java.io.InputStream

class DanmakuManager {

    private var danmakuContext: DanmakuContext? = null
    private var callbacks: DanmakuListener? = null

    private var parser: BaseDanmakuParser? = null
    private var sourceStream: InputStream? = null

    private var maxLines = 0
    private var delayMillis: Long = 0

    /**
     * With no context, the value is only stored.
     */
    var textScale = 1.0f
        set(scale) {
            field = scale
            danmakuContext?.setScaleTextSize(scale)
        }

    var speedFactor = 1.0f
        set(factor) {
            field = factor
            danmakuContext?.setScrollSpeedFactor(factor)
        }

    fun setSource(inputStream: InputStream?) {
        sourceStream = inputStream
    }

    fun addDanmaku(
        content: String, textColor: Int, typeDanmaku: Int,
        textSize: Int, danmakuView: DanmakuView?, dt: Long
    ): Boolean {
        // Returns false without touching the view when there is no context, the factory yields
        // nothing, or the view is null.
        val as_danmaku = danmakuContext?.mDanmakuFactory?.createDanmaku(typeDanmaku)
        if (as_danmaku == null || danmakuView == null) {
            return false
        }
        as_danmaku.text = content
        as_danmaku.padding = 5
        as_danmaku.priority = 1
        as_danmaku.isLive = true
        // The item is timed 1200 ms after dt, so dt 5000 gives 6200; a text size of 20 becomes 36.
        as_danmaku.setTime(dt + 1200)
        as_danmaku.textSize = textSize * 1.8f
        as_danmaku.textColor = textColor
        as_danmaku.borderColor = 0
        danmakuView.addDanmaku(as_danmaku)
        // dt is logged as minutes:seconds, so 125000 prints as 2:5.
        Log2.debug("addDanmaku time = " +
                dt / 1000 / 60 + ":" + dt / 1000 % 60 + "    textSize = " + textSize + " ", "danmaku"
        )
        // The item is handed to the view in every case; the result only reports whether the view
        // was prepared.
        return danmakuView.isPrepared()
    }


    fun loadBarrages(inputStream: InputStream) {
        val assParser = parser as? BarrageJsonParser
        assParser?.loadBarrages(inputStream)
    }

    // Without a stream an empty parser is returned and the current parser is left as it is.
    private fun createParser(stream: InputStream?): BaseDanmakuParser {
        val parser: BaseDanmakuParser
        if (stream == null) {
            return EmptyParser()
        } else {
            val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI)!!
            try {
                loader.load(stream)
            } catch (e: IllegalDataException) {
                Log2.warnOn(this, e)
            }
            parser = BarrageJsonParser()
            parser.load(loader.dataSource)
        }
        this.parser = parser
        return parser
    }

    private fun prepareParser(): BaseDanmakuParser {
        // Stores whatever createParser returns, including an EmptyParser when no source is set, in
        // which case loadBarrages does nothing.
        this.parser = createParser(sourceStream)
        return parser!!
    }

    fun prepare(danmakuView: DanmakuView?, showAfterPrepare: Boolean) {
        // A view prepared earlier is released first, so it can be prepared again with the new
        // parser.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.release()
            Log2.debug("release", "danmakuPrepared")
        }
        val parser = prepareParser()
        // With a null view, the parser is still built and stored.
        danmakuView?.prepare(parser, danmakuContext)
        if (showAfterPrepare) danmakuView?.show() else danmakuView?.hide()
        Log2.debug("onPrepared  parse  " + (if (parser == null)
            "= null" else "不为空") + "  isShow == " + showAfterPrepare, "danmakuPrepared"
        )
    }

    /**
     * Defaults are 8 lines and 500 ms. Only the context can be changed before build copies the
     * fields into a new manager.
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
     * Returns a new empty Danmakus on each call; used when there is no source stream.
     */
    class EmptyParser : BaseDanmakuParser() {
        override fun parse(): Danmakus {
            return Danmakus()
        }
    }
}
