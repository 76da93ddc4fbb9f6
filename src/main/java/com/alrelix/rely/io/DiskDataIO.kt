/*
 * Stores Serializable values under string keys through one lazily built FileDataIO, and keeps
 * lists per key: pull reads a list, pumps appends to it, pump removes from it, and each change
 * rewrites the whole list through push.
 */
package com.alrelix.rely.io

import android.content.Context
import java.io.Serializable

object DiskDataIO {
    val instance get() = this

    /**
     * The FileDataIO is only created on the first access of io, using the "filedata" subdirectory.
     */
    private val dataIODelegate = lazy { FileDataIO("filedata") }
    private val dataIO by dataIODelegate

    val io: DiskCacheIO<Serializable>
        get() = dataIO

    fun <V : Serializable> get(context: Context, key: String): V? =
        io.read(context, key)?.value as? V

    /**
     * A missing key makes get return null, so this yields a fresh empty list, and pumps on a new
     * key saves a one-element list.
     */
    fun <V : Serializable> pull(context: Context, key: String): ArrayList<V> =
        get<ArrayList<V>>(context, key) ?: ArrayList()

    // Removes the first stored element equal to value and saves the list again.
    fun <V : Serializable> pump(context: Context, key: String, value: V): Boolean {
        val list: ArrayList<V> = pull(context, key)
        val find = list.find { it == value }
        if (find != null && list.remove(find)) return push(context, key, list)
        return false
    }

    fun <V : Serializable> pumps(context: Context, key: String, value: V): Boolean {
        val list: ArrayList<V> = pull(context, key)
        list.add(value)
        return push(context, key, list)
    }

    fun <V : Serializable> push(context: Context, key: String, value: V): Boolean =
        io.write(context, key, value)

    fun remove(context: Context, key: String) = io.delete(context, key)

}
