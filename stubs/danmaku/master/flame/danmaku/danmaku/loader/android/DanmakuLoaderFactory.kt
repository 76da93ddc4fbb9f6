// Stands in for DanmakuFlameMaster (bilibili; not served): makes the loader for a source format.
package master.flame.danmaku.danmaku.loader.android

import master.flame.danmaku.danmaku.loader.ILoader
import master.flame.danmaku.danmaku.loader.IllegalDataException
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource
import java.io.InputStream

/**
 * Only the bili tag gives a loader in this stub, unlike the library, which also serves acfun.
 */
object DanmakuLoaderFactory {
    const val TAG_BILI = "bili"

    @JvmStatic
    fun create(tag: String): ILoader? = if (tag.equals(TAG_BILI, true)) StreamLoader() else null

    private class StreamLoader : ILoader {
        override var dataSource: AndroidFileSource? = null

        override fun load(stream: InputStream) {
            try {
                dataSource = AndroidFileSource(stream)
            } catch (e: Exception) {
                throw IllegalDataException(e.toString())
            }
        }
    }
}
