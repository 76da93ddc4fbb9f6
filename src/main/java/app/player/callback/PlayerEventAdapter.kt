/*
 * Extends GSYSampleCallBack with extra empty open hooks, so a subclass overrides only the events
 * it handles; hooks it does not override do nothing.
 */
package app.player.callback

import android.view.View
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

open class PlayerEventAdapter : GSYSampleCallBack() {

    open fun onWindowChanged(w: Int, h: Int, x: Int, y: Int) {
    }

    open fun onPlayStart() {
    }

    open fun onPlayPause() {
    }

    open fun onPlayResume() {
    }

    open fun onPlayComplete() {
    }

    open fun onViewAttached(player: View) {
    }

    open fun onBufferStart() {
    }

    open fun onErrorState() {
    }

    open fun onFullscreenExit() {
    }

    open fun onPlayerBound(url: String?, player: StandardGSYVideoPlayer) {
    }

}
