/*
 * Sink contract that LoggerRegistry calls once for each dispatched message, passing its level
 * code.
 */
package app.util

interface Logger {
    fun log(message: String?, tag: Any?, type: String)
}
