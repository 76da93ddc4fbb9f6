/*
 * Calls a wrapped Kotlin lambda with the player whenever MediaPlayer reports that it is prepared.
 */
package org.jetbrains.anko.sdk28.listeners

import android.media.MediaPlayer

class MediaPlayerPreparedAdapter(val function: (MediaPlayer) -> Unit) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(p0: MediaPlayer) = function.invoke(p0)
}
