package app.util

fun log(type: String, message: String?, tag: Any?) {
    LoggerRegistry.dispatch(message, tag, type)
}

fun debug(msg: Any, tag: String? = null) {
    log("d", tag, msg)
}

fun info(msg: Any, tag: String?) {
    log("i", tag, msg)
}

fun error(msg: Any, tag: String?) {
    log("e", tag, msg)
}

fun warn(msg: Any, tag: String?) {
    log("w", tag, msg)
}

/**
 * Passes the receiver object as the tag, so any object can log with itself as context.
 */
fun <T : Any> T.d(message: Any?) {
    log("d", message?.toString(), this)
}

fun <T : Any> T.e(message: Any?) {
    log("e", message?.toString(), this)
}

fun <T : Any> T.w(message: Any?) {
    log("w", message?.toString(), this)
}
