package com.alrelix.tv.support

import app.cage.currentCage

/**
 * The app's local lists and records, kept in the cage store.
 */
object IOProxy {
    operator fun <T> get(key: String, default: T): T = currentCage().get<T>(key) ?: default

    operator fun <T> set(key: String, value: T) {
        currentCage().put(key, value)
    }

    fun <T> getList(key: String): ArrayList<T> = currentCage().get<ArrayList<T>>(key) ?: arrayListOf()

    /** Puts item first, in place of the entries [same] matches. */
    fun <T> put(key: String, item: T, same: (T, T) -> Boolean) {
        val list = getList<T>(key)
        list.removeAll { same(it, item) }
        list.add(0, item)
        this[key] = list
    }

    fun <T> removeIf(key: String, predicate: (T) -> Boolean) {
        val list = getList<T>(key)
        if (list.removeAll(predicate)) this[key] = list
    }
}
