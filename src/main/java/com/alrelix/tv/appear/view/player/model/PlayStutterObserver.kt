package com.alrelix.tv.appear.view.player.model

/** Counts buffering stalls while playing; the listener runs when [LIMIT] stalls fall within [WINDOW] ms of play. */
class PlayStutterObserver {
    private var listener: (() -> Unit)? = null
    private var playing = false
    private val stalls = ArrayDeque<Long>()

    fun setStutterListener(block: () -> Unit) { listener = block }

    fun pause() { playing = false }

    fun resume() { playing = true }

    fun startStutter(now: Long = System.currentTimeMillis()) {
        if (!playing) return
        stalls.addLast(now)
        while (now - stalls.first() > WINDOW) stalls.removeFirst()
        if (stalls.size >= LIMIT) {
            stalls.clear()
            listener?.invoke()
        }
    }

    companion object {
        const val LIMIT = 3
        const val WINDOW = 60_000L
    }
}
