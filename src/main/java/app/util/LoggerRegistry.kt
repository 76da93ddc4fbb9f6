/*
 * Sends each message to every registered logger. The hash set keeps equal loggers once, and with
 * no loggers registered a message goes nowhere.
 */
package app.util

object LoggerRegistry {
    val instance get() = this

    val loggers = hashSetOf<Logger>()

    fun register(logger: Logger) {
        loggers.add(logger)
    }


    fun dispatch(message: String?, tag: Any?, type: String) {
        loggers.forEach {
            it.log(message, tag, type)
        }
    }
}
