package com.alrelix.tv.model

/**
 * The server's plain answer: success flag, code and message.
 */
open class Argument(val success: Boolean = false, val code: Int = 0, val message: String? = null)

/**
 * An answer whose data is the payload itself.
 */
class Conclusion<T>(success: Boolean = false, code: Int = 0, message: String? = null, val data: T) :
    Argument(success, code, message)

/**
 * An answer whose data wraps the payload under one key.
 */
class Tribute<T>(success: Boolean = false, code: Int = 0, message: String? = null, val data: SingleData<T> = SingleData()) :
    Argument(success, code, message) {
    val value: T? get() = data.value
}

class SingleData<T> : HashMap<String, T>() {
    val value: T? get() = values.firstOrNull()
}
