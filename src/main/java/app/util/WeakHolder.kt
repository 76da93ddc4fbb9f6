/*
 * Holds a value weakly; reading it after it has been collected throws CancellationException rather
 * than returning null.
 */
package app.util

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

class WeakHolder<T>(value: T) {
    private val ref = WeakReference(value)

    val value: T
        get() = ref.get() ?: throw CancellationException()

    fun get(): T = value
}
