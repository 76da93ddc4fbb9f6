/*
 * Extends Android's LruCache with a clear that evicts everything, and factories for string-keyed
 * caches holding 64 entries each.
 */
package com.alrelix.rely.io

import android.content.Context
import android.os.Parcelable
import android.util.LruCache
import java.io.Serializable

class LruCacheIO<K : Any, V : Any>(maxSize: Int) : LruCache<K, V>(maxSize) {

    fun clear(context: Context) = evictAll()

    companion object {
        fun parcelableCache() = LruCacheIO<String, Parcelable>(64)
        fun serializableCache() = LruCacheIO<String, Serializable>(64)
    }
}
