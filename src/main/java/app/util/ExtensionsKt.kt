/*
 * Standalone helpers for maps, lists, strings, bitmaps and weak holders. None keeps state, so each
 * call depends only on its receiver and arguments.
 */
package app.util

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Collections

/**
 * Later pairs overwrite earlier ones that share a key, and the same map is returned for chaining.
 */
fun <K, V> MutableMap<K, V>.putPairs(vararg p: Pair<K, V>) = apply {
    for ((k, v) in p) set(k, v); }

fun <E> MutableCollection<E>.removeMatching(filter: (E) -> Boolean): Boolean {
    return removeAll(filter)
}

fun <E> MutableList<E>.replaceFirstMatching(element: E, filter: (E) -> Boolean): Boolean {
    val iterator = iterator()
    var i = 0
    while (iterator.hasNext()) {
        val next = iterator.next()
        // Replaces only the first element the filter accepts, at that element's own index, then
        // returns true; if nothing matches it returns false.
        if (filter(next).also { if (it) set(i, element) }) return true
        i++
    }
    return false
}

// Returns this cast to T after running block on it, or null when it is not a T.
inline fun <reified T> Any?.castAndApply(noinline block: (T.() -> Unit)? = null): T? =
    (this as? T)?.also { block?.invoke(it) }

// Not implemented: always returns null.
fun placeholderBytes(inst: Any?): ByteArray? {
    val bytes = ByteArrayOutputStream()

    return null
}

fun Bitmap.toPngBytes(recycle: Boolean = true): ByteArray {
    val bos = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, bos)
    // Recycling is the default, so the bitmap can't be used afterwards unless recycle is false.
    if (recycle) recycle()
    val array = bos.toByteArray()
    try {
        bos.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return array
}

// Shuffled copy, reduced to at most count elements by removing random ones.
fun <T> Collection<T>.pickRandom(count: Int): ArrayList<T> {
    val list = ArrayList<T>()
    list.addAll(this)
    Collections.shuffle(list)

    // Removes size minus count random elements, so 5 elements with count 3 lose 2. A count at or
    // above size removes none.
    repeat(size - count) {
        list.remove(list.random())
    }
    return list
}

fun String.insertAt(str: String, offset: Int) = StringBuilder(this).insert(offset, str).toString()

fun String.padWith(padChar: Char, length: Int, offset: Int = 0): String {
    var str = this
    if (str.length < length) {
        var padding = ""
        // Example: "7".padWith('0', 3) inserts "00" at offset 0, giving "007". A string that is
        // already long enough comes back unchanged.
        for (x in 1..(length - str.length)) padding += padChar
        str = insertAt(padding, offset)
    }
    return str
}

fun String.decodeBase64(): String {
    // The decoded bytes are read as UTF-8, and malformed Base64 throws IllegalArgumentException.
    return Base64.decode(this, Base64.DEFAULT).let { return String(it) }
}

fun String.md5Hex(): String {
    if (isEmpty()) return ""
    var ret = ""
    runCatching {
        val md5 = MessageDigest.getInstance("MD5")
        val bytes = this.toByteArray()
        val hexArray = md5.digest(bytes)

        val sb = StringBuilder()
        for (b in hexArray) {
            // Masking keeps each byte in 0..255, and a single hex digit gets a leading zero, so
            // 0x0A becomes "0a". Any failure leaves ret empty.
            val cap = Integer.toHexString(b.toInt() and 0xFF)
            sb.append(if (cap.length == 1) "0$cap" else cap)
        }
        ret = sb.toString()
    }
    return ret
}

fun <T> weakOf(obj: T) = WeakHolder(obj)
