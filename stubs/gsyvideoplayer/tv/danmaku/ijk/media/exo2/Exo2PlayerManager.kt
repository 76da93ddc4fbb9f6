// Stands in for GSYVideoPlayer's Exo2 module (ExoPlayer is not on Maven Central): the Exo manager plays through
// the platform MediaPlayer; ExoSourceManager keeps the app's media-source interceptor.
package tv.danmaku.ijk.media.exo2

import com.shuyu.gsyvideoplayer.player.SystemPlayerManager

class Exo2PlayerManager : SystemPlayerManager()

interface ExoMediaSourceInterceptListener

object ExoSourceManager {
    var exoMediaSourceInterceptListener: ExoMediaSourceInterceptListener? = null
        private set

    @JvmStatic
    fun setExoMediaSourceInterceptListener(listener: ExoMediaSourceInterceptListener?) {
        exoMediaSourceInterceptListener = listener
    }
}
