/*
 * Replaces the text of Spanned danmaku items with an image label. prepareDrawing queues work on a
 * single background thread created on first use, so tasks run one at a time. The first task that
 * succeeds downloads an icon from a fixed URL and keeps it in cachedDrawable, and later tasks
 * reuse it. A failed download is logged and leaves the cache empty, so the next task tries again.
 * Each finished item gets its new text and is passed to the view for invalidation.
 */
package app.danmaku

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ImageSpan
import app.util.Log2
import com.alrelix.tv.R
import com.alrelix.tv.app
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.util.IOUtils
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Suppress("unused")
class ImageDanmakuDrawer(private val listener: IDanmakuView?) : BaseCacheStuffer.Proxy() {
    internal var cachedDrawable: Drawable? = null
    internal var executor: ExecutorService? = null

    override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
        // Items whose text is not Spanned are left as they are and queue no work.
        if (danmaku.text is Spanned) {
            Log2.debug("prepareDrawing" , "danmaku")
            executor!!.execute {
                var drawable: Drawable? = cachedDrawable
                if (drawable == null) {
                    var inputStream: InputStream? = null
                    try {
                        val url = URL("http://www.bilibili.com/favicon.ico")
                        inputStream = url.openConnection().inputStream
                        drawable = BitmapDrawable.createFromStream(inputStream, "bitmap")
                        cachedDrawable = drawable
                    } catch (e: MalformedURLException) {
                        Log2.warnOn(this, e)
                    } catch (e: IOException) {
                        Log2.warnOn(this,e)
                    } finally {
                        IOUtils.closeQuietly(inputStream)
                    }
                }
                if (drawable != null) {
                    // Every drawable is drawn at 100 by 100 pixels.
                    drawable.setBounds(0, 0, 100, 100)
                    val spannable = buildImageSpannable(drawable)
                    danmaku.text = spannable
                    listener?.invalidateDanmaku(danmaku, false)
                }
            }
        }
    }

    override fun releaseResource(danmaku: BaseDanmaku) {}

    /**
     * The image span covers the six-character placeholder. The string resource is then appended,
     * and one background color span covers the whole text.
     */
    private fun buildImageSpannable(drawable: Drawable?): SpannableStringBuilder {
        val tag = "bitmap"
        val spannableStringBuilder = SpannableStringBuilder(tag)
        val imageSpan = ImageSpan(drawable!!)
        spannableStringBuilder.setSpan(imageSpan, 0, tag.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(app.getString(R.string.photo_text))
        spannableStringBuilder.setSpan(
            BackgroundColorSpan(Color.parseColor("#8A2233B1")),
            0,
            spannableStringBuilder.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }
}
