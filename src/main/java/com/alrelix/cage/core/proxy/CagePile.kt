/*
 * Exposes one keyed list of the current cage as an Iterable with add, clear, update, find and
 * conditional removal. The cage is looked up on every call, so a cage switch applies at once.
 */
package com.alrelix.cage.core.proxy

import app.cage.currentCage
import com.alrelix.cage.core.PaperCage

/** The list stored under key in the current cage, seen as a collection. */
class CagePile<T>(private val key: String) : Iterable<T> {

    private val cage get() = currentCage() as PaperCage

    override fun iterator(): Iterator<T> = cage.getList<T>(key).iterator()

    fun add(value: T) = cage.add(key, value)

    operator fun plusAssign(value: T) {
        add(value)
    }

    fun clear() = cage.removeKey(key)

    fun update(editFirst: (T) -> T?) = cage.replaceFirst(key, editFirst)

    fun findFirst(where: (T) -> Boolean): T? = cage.findFirst(key, where)

    /**
     * Null entries never match, so they are kept.
     */
    fun removeWhere(where: (T) -> Boolean) = cage.removeMatching<T>(key) { it != null && where(it) }
}
