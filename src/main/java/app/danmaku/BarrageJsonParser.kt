/*
 * Turns a JSON array of barrage entries into danmaku items. parse() reads the data source that the
 * base class's load() set and returns a new Danmakus. loadBarrages() reads a given stream and
 * appends to the collection the base class already holds. Both run each entry through the same
 * steps: color, type, start time, scaled text size, then text, index, timer and global flags.
 * Entries with empty text, or for which the factory yields no item, are skipped, and an error
 * while reading or parsing is logged and ends the loop.
 */
package app.danmaku

import android.graphics.Color
import app.util.Log2
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.PlayerSet
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.loader.IllegalDataException
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource
import master.flame.danmaku.danmaku.util.DanmakuUtils
import java.io.InputStream
import java.io.InputStreamReader

class BarrageJsonParser : BaseDanmakuParser() {



    // Maps the barrage mode to the danmaku type number.
    private fun toDanmakuType(b: Int) = if (b == 2) {
        4
    } else if (b == 3) {
        5
    } else {
        1
    }

    /**
     * Calls the base implementation and returns this parser, so the chained result is still this
     * instance.
     */
    public override fun setDisplayer(disp: IDisplayer): BaseDanmakuParser {
        super.setDisplayer(disp)
        return this
    }

    fun loadBarrages(inputStream: InputStream) {
        // Returns before reading the stream when getDanmakus() is null.
        getDanmakus() ?: return
        // The stream goes through the library loader first, and a data error there is only logged;
        // the loader's data source is then read as the JSON body.
        val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI)!!
        try {
            loader.load(inputStream)
        } catch (e: IllegalDataException) {
            Log2.warnOn(this, e)
        }
        // The cast assumes the loader's source is an AndroidFileSource; any other type throws
        // here, outside the try below.
        val dataSource = loader.dataSource as AndroidFileSource

        try {
            val inputStream = dataSource.data()
            val isr = InputStreamReader(inputStream, Charsets.UTF_8)
            var str: String?

            str = isr.readText()
            // An empty body adds nothing. Any error in the loop, including a color pair that is
            // not hex, goes to the catch below and stops the loop; items already added are kept.
            if(str.isNotEmpty()) {
                Log2.debug("load barrage json from inputstram:\n" + str, "Barrage")
                val gson = GsonBuilder().create()
                val barrages =  gson.fromJson<List<Barrage>>(str, BarrageListToken().type)

                // An empty array gives the range 0..-1, so the body never runs.
                for ( index in 0..barrages.size - 1) {
                    val barrageInfo = barrages[index]
                    // A missing color becomes -1, which is opaque white as an ARGB int.
                    val color = if (barrageInfo.color != null) parseHexColor(barrageInfo.color) else -1
                    // A stime that is missing or not a plain integer, such as "12.5", becomes 0.
                    val dt = barrageInfo.stime?.toLongOrNull() ?: 0L
                    val size = barrageInfo.size?.toFloat() ?: PlayerSet.defaultTextSize
                    val danmaku = mContext.mDanmakuFactory.createDanmaku(toDanmakuType(barrageInfo.mode), mContext) ?: continue

                    if (!barrageInfo.text.isNullOrEmpty()) {
                        danmaku.setTime(dt)
                        // Sizes are scaled by 1.8, so a size of 25 becomes 45.
                        danmaku.textSize = size * 1.8f
                        danmaku.textColor = color
                        // As signed ints, white (-1) is above Color.BLACK (-16777216) and gets a
                        // black shadow. Black itself, and every color whose alpha byte is 0x80 to
                        // 0xFE, gets -1 instead.
                        danmaku.textShadowColor = if (color > Color.BLACK) Color.BLACK else -1
                        DanmakuUtils.fillText(danmaku, barrageInfo.text)
                        danmaku.index = index
                        // An item whose duration is null is dropped before it is added.
                        danmaku.duration ?: continue
                        danmaku.setTimer(mTimer)
                        danmaku.flags = mContext.mGlobalFlagValues
                        val danmakuTimer = getDanmakus().obtainSynchronizer()
                        // Each add is made while holding the lock of the object returned by obtainSynchronizer().
                        synchronized(danmakuTimer) {
                            getDanmakus().addItem(danmaku)
                        }
                    }
                }
            }

        } catch (e: Throwable) {
            Log2.error(e, "Barrage")
        }
    }


    /**
     * A string containing "#" goes to Color.parseColor and falls back to 0x00FFFFFF if that
     * throws. Any other string is read as hex pairs from the end: blue needs more than 2
     * characters, green more than 4, red more than 6 and alpha more than 8, and a missing pair is
     * FF. For "880000FF" (length 8) blue is FF, green 00 and red 00, while alpha stays FF.
     */
    private fun parseHexColor(color: String): Int {
        return if (color.contains("#")) {
            var ret = 0x00FFFFFF
            try {
                ret = Color.parseColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ret
        } else {
            val length = color.length
            val end2 = if (length > 2)
                color.substring(length - 2, length)
            else "FF"

            val start2 = if (length > 4)
                color.substring(length - 4, length - 2)
            else "FF"

            val start3 = if (length > 6)
                color.substring(length - 6, length - 4)
            else "FF"

            val start4 = if (length > 8)
                color.substring(length - 8, length - 6)
            else "FF"

            Color.argb(start4.toInt(16), start3.toInt(16), start2.toInt(16), end2.toInt(16))
        }
    }

    /**
     * Returns null when there is no data source, the body is empty, or parsing fails. Otherwise it
     * returns a new Danmakus with every accepted entry, built under the same per-entry rules as
     * loadBarrages.
     */
    override fun parse(): Danmakus? {
        // mDataSource is set by load(), as DanmakuManager.createParser does; without it, null is
        // returned at once.
        val dataSource = (this.mDataSource ?: return null) as AndroidFileSource
        try {
            val inputStream = dataSource.data()
            val isr = InputStreamReader(inputStream, Charsets.UTF_8)
            var str: String?

            str = isr.readText()
            if(str.isNotEmpty()) {
                Log2.debug("load barrage json from inputstram:\n" + str, "Barrage")
                val danmakus = Danmakus()
                val gson = GsonBuilder().create()
                val barrages =  gson.fromJson<List<Barrage>>(str,
                        object : TypeToken<List<Barrage>>() {}.type)

                for ( index in 0..barrages.size - 1) {
                    val barrageInfo = barrages[index]
                    val color = if (barrageInfo.color != null) parseHexColor(barrageInfo.color) else -1
                    val dt = barrageInfo.stime?.toLongOrNull() ?: 0L
                    val size = barrageInfo.size?.toFloat() ?: PlayerSet.defaultTextSize
                    val danmaku = mContext.mDanmakuFactory.createDanmaku(toDanmakuType(barrageInfo.mode), mContext) ?: continue

                    if (!barrageInfo.text.isNullOrEmpty()) {
                        danmaku.setTime(dt)
                        danmaku.textSize = size * 1.8f
                        danmaku.textColor = color
                        danmaku.textShadowColor = if (color > Color.BLACK) Color.BLACK else -1
                        DanmakuUtils.fillText(danmaku, barrageInfo.text)
                        danmaku.index = index
                        danmaku.duration ?: continue
                        danmaku.setTimer(mTimer)
                        danmaku.flags = mContext.mGlobalFlagValues
                        val danmakuTimer = danmakus.obtainSynchronizer()
                        synchronized(danmakuTimer) {
                            danmakus.addItem(danmaku)
                        }
                    }
                }


                return danmakus
	        }

        } catch (e: Throwable) {
            Log2.error(e, "Barrage")
        }
        return null
    }



    /**
     * Subclassing TypeToken keeps the List<Barrage> element type at runtime, so Gson builds
     * Barrage objects.
     */
    private class BarrageListToken : TypeToken<List<Barrage>>()

}
