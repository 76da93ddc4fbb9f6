/*
 * Holds one optional handler per player event and fires each one by name. Each notify method
 * invokes its handler if one is set and does nothing otherwise. Every event has a single slot, so
 * setting a handler replaces the earlier one. setOnCompleteListener and setOnErrorListener do the
 * same as assigning the property directly.
 */
package app.player.callback

class PlayerCallbacks {

    var backCallback: (() -> Unit)? = null
    var errorCallback: (() -> Unit)? = null
    var completeCallback: (() -> Unit)? = null
    var shareCallback: (() -> Unit)? = null
    var volumeCallback: (() -> Unit)? = null
    var fullscreenCallback: (() -> Unit)? = null
    var seekCallback: (() -> Unit)? = null
    var startCallback: (() -> Unit)? = null
    var resumeCallback: (() -> Unit)? = null
    var retryCallback: (() -> Unit)? = null
    var pauseCallback: (() -> Unit)? = null
    var stopCallback: (() -> Unit)? = null
    var finishCallback: (() -> Unit)? = null

    fun notifyFinish () {
        finishCallback?.invoke()
    }

    fun notifyStop () {
        stopCallback?.invoke()
    }

    fun notifyResume () {
        resumeCallback?.invoke()
    }

    fun notifyStart () {
        startCallback?.invoke()
    }

    fun notifySeek () {
        seekCallback?.invoke()
    }

    fun notifyFullscreen () {
        fullscreenCallback?.invoke()
    }

    fun notifyVolume () {
        volumeCallback?.invoke()
    }

    fun notifyShare () {
        shareCallback?.invoke()
    }

    fun notifyError () {
        errorCallback?.invoke()
    }

    fun notifyBack () {
        backCallback?.invoke()
    }

    fun notifyRetry () {
        retryCallback?.invoke()
    }

    fun notifyComplete () {
        completeCallback?.invoke()
    }

    fun notifyPause () {
        pauseCallback?.invoke()
    }

    fun setOnCompleteListener (listener: () -> Unit) {
        completeCallback = listener
    }

    fun setOnErrorListener (listener: () -> Unit) {
        errorCallback = listener
    }

}
