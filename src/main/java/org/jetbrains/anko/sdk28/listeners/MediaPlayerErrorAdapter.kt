/*
 * Routes MediaPlayer error callbacks to a lambda, passing both integers unchanged and returning
 * its Boolean as the listener's result.
 */
package org.jetbrains.anko.sdk28.listeners

import android.media.MediaPlayer

class MediaPlayerErrorAdapter(val function: (MediaPlayer, Int, Int) -> Boolean) : MediaPlayer.OnErrorListener {
    override fun onError(p0: MediaPlayer, p1: Int, p2: Int) = function.invoke(p0, p1, p2)
}
