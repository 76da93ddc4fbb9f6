package app.timer

import android.content.Context
import android.os.Handler

/** Runs [tick] on the main thread every [interval] ms, from start() until stop(). */
class HandlerTimer(context: Context, private val interval: Long = 1000L, private val tick: () -> Unit) {
    private val handler = Handler(context.mainLooper)

    private val runnable = object : Runnable {
        override fun run() {
            tick()
            handler.postDelayed(this, interval)
        }
    }

    fun start() {
        stop()
        handler.post(runnable)
    }

    fun stop() = handler.removeCallbacks(runnable)
}
