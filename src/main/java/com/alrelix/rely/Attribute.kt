package com.alrelix.rely

import java.util.WeakHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Backs an extension property with a value kept per receiver; `default` until one is set. */
class Attribute<T>(private val default: T) : ReadWriteProperty<Any, T> {
    private val values = WeakHashMap<Any, T>()

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        if (values.containsKey(thisRef)) values[thisRef] as T else default

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        values[thisRef] = value
    }
}
