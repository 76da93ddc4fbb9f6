/*
 * Implements the Cage key-value operations on one Paper book per version. Single values are read,
 * written and deleted directly. Failing writes and deletes return false instead of throwing. The
 * list operations, such as put of an Iterable, find and exists, are built from abstract primitives
 * like removeKey, addAll and findFirst, which subclasses supply.
 */
package com.alrelix.cage.core

import app.cage.Cage
import io.paperdb.Paper

/** A Cage over one Paper book; plain values sit under their key, the list operations are left to subclasses. */
abstract class PaperCage(val version: Int) : Cage {

    /**
     * Looked up on every access; for example, version 2 always works in the book "cage-2".
     */
    private val book get() = Paper.book("cage-$version")

    fun logTag() = Cage.CageTag.tag(this)

    fun <T> read(key: String): ArrayList<T>? = book.read<ArrayList<T>>(key)

    fun write(key: String, value: Any): Boolean = runCatching { book.write(key, value) }.isSuccess

    override fun delete(key: String): Boolean = runCatching { book.delete(key) }.isSuccess

    override fun <T> get(key: String): T? = book.read<T>(key)

    /**
     * A null value is never stored and gives false.
     */
    override fun <T> put(key: String, value: T): Boolean = value != null && write(key, value)

    override fun remove(key: String): Boolean = delete(key)

    override fun contains(key: String): Boolean = book.contains(key)

    override fun <T> update(key: String, transformFun: (T) -> T): Boolean =
        replace(key, transformFun) != null

    /**
     * Returns null when the key is absent or the write fails, otherwise the new stored value.
     */
    override fun <T> replace(key: String, transformFun: (T) -> T): T? =
        get<T>(key)?.let(transformFun)?.takeIf { put(key, it) }

    override fun <T> getList(key: String): ArrayList<T> = getAll(key) ?: ArrayList()

    override fun <T> put(key: String, jList: Iterable<T>): Boolean {
        // The old list is cleared first, so the key ends up holding exactly jList.
        removeKey(key)
        return addAll(key, jList)
    }

    override fun <T> find(key: String, filterFun: (T) -> Boolean): T? = findFirst(key, filterFun)

    override fun <T> search(key: String, filterFun: (T) -> Boolean): Boolean = exists(key, filterFun)

    override fun <T> exists(key: String, filterFun: (T) -> Boolean): Boolean = findFirst(key, filterFun) != null

    abstract fun removeKey(key: String): Boolean
    abstract fun <T> findFirst(key: String, where: (T) -> Boolean): T?
    abstract fun <T> removeFirst(key: String, where: (T) -> Boolean): Boolean
    abstract fun hasElements(key: String): Boolean
    abstract fun <T> replaceFirst(key: String, editFirst: (T) -> T?): Boolean
    abstract fun <T> removeMatching(key: String, where: (T?) -> Boolean): Boolean
    abstract fun <T> addAll(key: String, values: Iterable<T?>): Boolean
    abstract fun <T> filter(key: String, where: (T) -> Boolean): ArrayList<T>
}
