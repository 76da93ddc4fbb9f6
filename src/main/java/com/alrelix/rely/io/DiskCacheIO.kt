/*
 * Stores serializable values as files named by key in a cache directory, each wrapped with an
 * absolute expiry time. A read deletes an expired file and returns null. Every file operation is
 * synchronized on the instance. A shared instance over the "disk" subdirectory backs the static
 * get and put helpers.
 */
package com.alrelix.rely.io

import android.content.Context
import com.alrelix.rely.cache
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** One file per key under a sub directory; a value with a positive shelfLife (ms) is dropped once it expires. */
open class DiskCacheIO<V : Serializable>(private val subdirName: String?) {

    class Entry<V : Serializable>(val value: V, val deadline: Long) : Serializable

    /**
     * Falls back to the app cache directory when context.cache gives null; a null name is passed
     * as an empty string.
     */
    open fun getCacheFile(context: Context): File = context.cache(subdirName ?: "") ?: context.cacheDir

    fun getSubdirName(): String? = subdirName

    private fun fileOf(context: Context, key: String) = File(getCacheFile(context), key)

    @Synchronized
    fun read(context: Context, key: String): Entry<V>? {
        val file = fileOf(context, key)
        if (!file.exists()) return null
        // A corrupt or unreadable file reads as null instead of throwing, and the file stays on
        // disk.
        val entry = runCatching { file.inputStream().use { ObjectInputStream(it).readObject() as Entry<V> } }.getOrNull()
        if (entry != null && entry.deadline > 0 && entry.deadline < System.currentTimeMillis()) {
            file.delete()
            return null
        }
        return entry
    }

    @Synchronized
    fun write(context: Context, key: String, value: V, shelfLife: Long = -1L): Boolean = runCatching {
        // For example, shelfLife 60000 written at time T gives deadline T+60000; zero or negative
        // stores -1, which never expires.
        val deadline = if (shelfLife > 0) System.currentTimeMillis() + shelfLife else -1L
        ObjectOutputStream(fileOf(context, key).outputStream()).use { it.writeObject(Entry(value, deadline)) }
        true
    }.getOrDefault(false)

    @Synchronized
    fun delete(context: Context, key: String): Boolean = fileOf(context, key).delete()

    @Synchronized
    fun clear(context: Context): Boolean = getCacheFile(context).listFiles()?.all { it.deleteRecursively() } ?: true

    companion object {
        private val disk by lazy { DiskCacheIO<Serializable>("disk") }

        fun instance(): DiskCacheIO<Serializable> = disk

        fun <V : Serializable> get(context: Context, key: String): V? = disk.read(context, key)?.value as? V

        fun put(context: Context, key: String, value: Serializable, shelfLife: Long): Boolean =
            disk.write(context, key, value, shelfLife)
    }
}
