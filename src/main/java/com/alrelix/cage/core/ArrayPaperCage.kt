/*
 * Keeps each key's values as one list stored under a suffixed internal key, using the inherited
 * read, write and delete. Methods that change a list read it whole, edit it in memory and write it
 * back, and they are synchronized so these steps do not interleave on one instance. Those methods
 * run inside runGuarded, which turns any thrown error into a logged false.
 */
package com.alrelix.cage.core

import android.os.Build
import app.util.Log2
import app.util.removeMatching as removeMatchingItems

open class ArrayPaperCage(version: Int) : PaperCage(
    version
) {
    override fun <T> getAll(key: String): ArrayList<T> {
        // Callers get a new list, empty when nothing is stored, never null.
        val result = ArrayList<T>()
        val list: ArrayList<T>? =
            read<T>(cageKey(key))
        if (list != null) {
            result.addAll(list)
        }
        return result
    }

    @Synchronized
    override fun removeKey(key: String): Boolean {
        return runGuarded {
            delete(cageKey(key))
        }
    }

    override fun <T> findFirst(key: String, where: (T) -> Boolean): T? {
        val list: ArrayList<T>? = read<T>(cageKey(key))
        return list?.firstOrNull(where)
    }

    @Synchronized
    override fun <T> removeFirst(key: String, where: (T) -> Boolean): Boolean {
        return runGuarded {
            var changed = false
            val list: ArrayList<T>? = read<T>(cageKey(key))
            if (list != null) {
                val first = list.firstOrNull(where)
                if (first != null && list.remove(first) && write(cageKey(key), list)) {
                    changed = true
                }
            }
            changed
        }
    }

    @Synchronized
    override fun hasElements(key: String): Boolean {
        val list: ArrayList<*>? = read<Any?>(cageKey(key))
        return list != null && list.size > 0
    }

    @Synchronized
    override fun <T> replaceFirst(key: String, editFirst: (T) -> T?): Boolean {
        return runGuarded {
            var changed = false
            // Holds the index and original element of the first match; it stays null when nothing
            // matches.
            var p: Pair<Int?, T?>? = null
            var newValue: T? = null

            val list: ArrayList<T>? = read<T>(cageKey(key))
            if (list != null) {
                val iterator: MutableIterator<T> = list.iterator()
                var i = 0
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    // The first non-null result replaces that element. For example, if the list is
                    // [a, b, c] and editFirst returns null for a and b2 for b, index 1 becomes b2
                    // and the list is written back.
                    val modifiedElement = editFirst(next)
                    if (modifiedElement != null) {
                        newValue = modifiedElement
                    }
                    if (modifiedElement != null) {
                        p = Pair(i, next)
                        break
                    }
                    i++
                }
            }
            if (p?.first != null && p.first!! >= 0 && newValue != null && list != null) {
                val value = list.set(p.first!!, newValue)
                if (value != null && write(cageKey(key), list)) {
                    changed = true
                }
            }
            changed
        }
    }

    @Synchronized
    override fun <T> removeMatching(key: String, where: (T?) -> Boolean): Boolean {
        return runGuarded {
            var changed = false
            val list: ArrayList<T?>? = read<T?>(cageKey(key))

            // ArrayList.removeIf needs API 24 (N), so older devices use the imported helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (list != null) {
                    changed = list.removeIf(where)
                }
            } else {
                if (list != null) {
                    changed = list.removeMatchingItems(where)
                }
            }

            // Writes only when something was removed, so an unmatched predicate returns false and
            // leaves storage unchanged.
            changed && (list != null && write(cageKey(key), list))
        }
    }

    @Synchronized
    override fun <T> addAll(key: String, values: Iterable<T?>): Boolean {
        return runGuarded {
            var list: ArrayList<T?>? = read<T?>(cageKey(key))
            if (list == null) {
                // A missing list starts empty. With empty values, addAll returns false and nothing
                // is written.
                list = ArrayList()
            }
            list.addAll(values) && write(cageKey(key), list)
        }
    }

    @Synchronized
    override fun <T> add(key: String, value: T): Boolean {
        return runGuarded {
            var list: ArrayList<T?>? = read<T?>(cageKey(key))
            if (list == null) {
                list = ArrayList()
            }
            // ArrayList.add always returns true, so the result depends only on the write.
            list.add(value) && write(cageKey(key), list)
        }
    }

    /**
     * Catches Throwable, including Errors, and logs it under logTag().
     */
    private fun runGuarded(block: () -> Boolean): Boolean {
        return try {
            block()
        } catch (e: Throwable) {
            Log2.warnOn(e, logTag())
            false
        }
    }

    /**
     * Not wrapped in runGuarded, so exceptions from read or the predicate reach the caller.
     */
    override fun <T> filter(key: String, where: (T) -> Boolean): ArrayList<T> {
        val result = ArrayList<T>()
        val list: ArrayList<T>? = read<T>(cageKey(key))
        if (list != null) {
            val filter = list.filter(where)
            result.addAll(filter)
        }
        return result
    }

    /** 为指定的键返回内部存储键。 */
    fun cageKey(key: String): String {
        // For example, "users" becomes "users-ArrayPaperCage".
        return key + "-ArrayPaperCage"
    }
}
