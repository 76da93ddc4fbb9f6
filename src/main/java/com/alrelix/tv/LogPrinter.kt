package com.alrelix.tv

import android.util.Log
import app.util.Logger

/** Prints the app's log messages to the Android log at their level. */
class LogPrinter : Logger {
    override fun log(message: String?, tag: Any?, type: String) {
        val t = tag?.toString() ?: "LOG"
        val m = message ?: "null"
        when (type) {
            "e" -> Log.e(t, m)
            "w" -> Log.w(t, m)
            "i" -> Log.i(t, m)
            else -> Log.d(t, m)
        }
    }
}
