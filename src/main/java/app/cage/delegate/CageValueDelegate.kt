/*
 * Property delegate that maps a nullable property straight onto the current cage with no caching.
 */
package app.cage.delegate

import app.cage.currentCage
import kotlin.reflect.KProperty

class CageValueDelegate<T>(private val key: String) {

    @Synchronized
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return currentCage().get(key)
    }

    @Synchronized
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        // Assigning null deletes the key instead of storing a null value.
        if (value == null) currentCage().remove(key) else currentCage().put(key, value)
    }
}
