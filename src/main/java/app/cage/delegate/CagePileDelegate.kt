/*
 * Property delegate that builds one CagePile for its key on first read and returns that instance
 * afterward; Synchronized stops concurrent first reads from building two.
 */
package app.cage.delegate

import com.alrelix.cage.core.proxy.CagePile
import kotlin.reflect.KProperty

class CagePileDelegate<T>(private val key: String) {
    private var pile: CagePile<T>? = null

    @Synchronized
    operator fun getValue(thisRef: Any?, property: KProperty<*>): CagePile<T> {
        return pile ?: CagePile<T>(key).also { pile = it }
    }
}
