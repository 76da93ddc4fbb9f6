/*
 * Top-level extension functions on Context send cache and data reads and writes to three lazily
 * built stores and to the DiskDataIO singleton. The ram, ram2 and disk getters build their
 * instance on first access and reuse it afterwards. The Context.disk read and write calls go
 * through DiskCacheIO companion functions, not through the disk property.
 */
package com.alrelix.rely

import android.content.Context
import android.os.Parcelable
import com.alrelix.rely.io.DiskCacheIO
import com.alrelix.rely.io.DiskDataIO
import com.alrelix.rely.io.LruCacheIO
import java.io.Serializable

/**
 * 内存缓存
 */
private val ramDelegate = lazy { LruCacheIO.Companion.parcelableCache() }

/**
 * 对象缓存
 */
private val ram2Delegate = lazy { LruCacheIO.Companion.serializableCache() }

/**
 * 磁盘缓存
 */
private val diskDelegate = lazy { DiskCacheIO.Companion.instance() }

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads still build one instance.
 */
val ram: LruCacheIO<String, Parcelable> get() = ramDelegate.value
val ram2: LruCacheIO<String, Serializable> get() = ram2Delegate.value
val disk: DiskCacheIO<Serializable> get() = diskDelegate.value

/**
 * 文件读取
 */
fun <V : Serializable> Context.disk(key: String): V? {
    return DiskCacheIO.Companion.get(this, key)
}

/**
 * 存入磁盘缓存
 */
fun Context.disk(
    key: String, value: Serializable, shelfLife: Long = -1L
): Boolean {
    return DiskCacheIO.Companion.put(this, key, value, shelfLife)
}

/**
 * 清理内存缓存和磁盘缓存
 */
fun Context.clear(): Boolean {
    // This access creates the memory cache if it was never used; its clear result is discarded.
    ram.clear(this)
    // The returned Boolean reflects only the disk clear.
    return disk.clear(this)
}

/**
 * 数据读取
 */
fun <V : Serializable> Context.data(key: String): V? {
    return DiskDataIO.instance.get(this, key)
}

/**
 * 移除数据
 */
fun Context.dataRemove(key: String): Boolean = DiskDataIO.instance.remove(this, key)

/**
 * 写入数据
 */
fun <V : Serializable> Context.pump(
    key: String, value: V
): Boolean {
    return DiskDataIO.instance.pump(this, key, value)
}

/**
 * 读取数据列表
 */
fun <V : Serializable> Context.pull(key: String): ArrayList<V> =
    DiskDataIO.instance.pull<V>(this, key)

/**
 * 写入数据
 */
fun <V : Serializable> Context.push(
    key: String, value: V
): Boolean {
    // This delegates to pumps, not pump, so push and pump take different DiskDataIO paths with
    // identical arguments.
    return DiskDataIO.instance.pumps(this, key, value)
}
