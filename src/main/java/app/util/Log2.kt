/*
 * Logging front end in which every function reduces to log, which passes the message, the tag and
 * a one-letter level (d, i, w or e) to LoggerRegistry. The extension forms use the receiver object
 * itself as the tag.
 */
package app.util

fun log(type: String, message: String?, tag: Any?) {
    LoggerRegistry.dispatch(message, tag, type)
}

fun debug(msg: Any, tag: String? = null) {
    log("d", msg.toString(), tag)
}

fun info(msg: Any, tag: String?) {
    log("i", msg.toString(), tag)
}

fun error(msg: Any, tag: String?) {
    log("e", msg.toString(), tag)
}

fun warn(msg: Any, tag: String?) {
    log("w", msg.toString(), tag)
}

fun <T : Any> T.d(message: Any?) {
    log("d", message?.toString(), this)
}

fun <T : Any> T.e(message: Any?) {
    log("e", message?.toString(), this)
}

fun <T : Any> T.w(message: Any?) {
    log("w", message?.toString(), this)
}

object Log2 {
    /**
     * The full qualification sends this call to the top-level three-argument log rather than to
     * this object's two-argument member.
     */
    fun log(msg: Any?, tag: Any? = null) = app.util.log("d", msg?.toString(), tag)
    fun debug(msg: Any?, tag: Any? = null) = app.util.log("d", msg?.toString(), tag)
    fun debugOn(msg: Any?, tag: Any? = null) = debug(msg, tag)
    fun info(msg: Any?, tag: Any? = null) = app.util.log("i", msg?.toString(), tag)
    fun warn(msg: Any?, tag: Any? = null) = app.util.log("w", msg?.toString(), tag)
    fun warnOn(msg: Any?, tag: Any? = null) = warn(msg, tag)
    fun error(msg: Any?, tag: Any? = null) = app.util.log("e", msg?.toString(), tag)
    fun errorOn(msg: Any?, tag: Any? = null) = error(msg, tag)
    /**
     * The throwable goes through toString, so loggers receive its class and message but not the
     * stack trace.
     */
    fun logExceptionOn(e: Throwable, tag: Any?) = error(e, tag)
}
