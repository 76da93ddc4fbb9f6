/*
 * The setters store the screen's blocks in internal fields, which DetailPlayer invokes with safe
 * calls; a block that was never set means its event is ignored, and setting one again replaces it.
 */
package com.alrelix.tv.appear.view.player.callback

/** Blocks a screen sets for the player's view changes; DetailPlayer runs them. */
class VideoViewCallBack {
    internal var bufferEnd: (() -> Unit)? = null
    internal var error: (() -> Unit)? = null
    internal var complete: (() -> Unit)? = null
    internal var enterFullScreen: (() -> Unit)? = null
    internal var exitFullScreen: (() -> Unit)? = null

    fun setOnBufferEnd(block: () -> Unit) { bufferEnd = block }
    fun setOnError(block: () -> Unit) { error = block }
    fun setOnComplete(block: () -> Unit) { complete = block }
    fun setOnEnterFullScreen(block: () -> Unit) { enterFullScreen = block }
    fun setOnExitFullScreen(block: () -> Unit) { exitFullScreen = block }
}
