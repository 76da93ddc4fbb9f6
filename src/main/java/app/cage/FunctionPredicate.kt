/*
 * Adapts a Kotlin lambda to java.util.function.Predicate by forwarding test to it.
 */
package app.cage

import java.util.function.Predicate

class FunctionPredicate<T>(val func: (T) -> Boolean) : Predicate<T> {
    override fun test(t: T): Boolean {
        return func(t)
    }
}
