// Stands in for DanmakuFlameMaster (bilibili; not served): item and stream helpers.
package master.flame.danmaku.danmaku.util

import master.flame.danmaku.danmaku.model.BaseDanmaku
import java.io.Closeable

object DanmakuUtils {
    @JvmStatic
    fun fillText(danmaku: BaseDanmaku, text: CharSequence?) {
        danmaku.text = text
    }
}

object IOUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
