/*
 * Forwards each MediaPlayer completion callback to a wrapped Kotlin lambda, passing the player
 * through.
 */
package org.jetbrains.anko.sdk28.listeners

import android.media.MediaPlayer

class MediaPlayerCompletionAdapter(val function: (MediaPlayer) -> Unit) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(p0: MediaPlayer) = function.invoke(p0)
}
