/*
 * Routes MediaPlayer info callbacks to a lambda, passing both integers unchanged and returning its
 * Boolean result.
 */
package org.jetbrains.anko.sdk28.listeners

import android.media.MediaPlayer

class MediaPlayerInfoAdapter(val function: (MediaPlayer, Int, Int) -> Boolean) : MediaPlayer.OnInfoListener {
    override fun onInfo(p0: MediaPlayer, p1: Int, p2: Int) = function.invoke(p0, p1, p2)
}
