/*
 * Lets SinoVersion be compared with SinoVersion, Int and String values through the compareTo
 * operator, by reducing each version to the single number from toInt.
 */
package com.alrelix.ipfs

infix operator fun Int.compareTo(currentVersion: SinoVersion?): Int =
    SinoVersion.of(this) compareTo currentVersion

/**
 * Packs the parts into one number whose order follows major, then minor, then patch, as long as
 * minor and patch stay below 100; 1.2.3 gives 10203.
 */
fun SinoVersion.toInt(): Int = major * 100 * 100 + minor * 100 +
    patch

infix operator fun String.compareTo(currentVersion: SinoVersion?): Int = SinoVersion.of(this) compareTo currentVersion

infix operator fun SinoVersion.compareTo(other: Any?): Int = when (other) {
    is SinoVersion -> toInt() compareTo (other.toInt())
    is Int -> toInt() compareTo other

    is String -> {
        val result = other.toIntOrNull()
        if (result == null) {
            //要对比的是不是版本号字符串
            if (version == other) {
                0
            } else this compareTo SinoVersion.of(other)
        } else {
            toInt() compareTo result
        }
    }

    else -> toInt()
}

infix operator fun SinoVersion.compareTo(other: Int?): Int = this.toInt() compareTo (other ?: 0)

/**
 * A null other becomes a null Int, which the Int? overload compares as 0.
 */
infix operator fun SinoVersion.compareTo(other: SinoVersion?): Int = this compareTo
    if (other == null) null else other.toInt()

infix operator fun SinoVersion.compareTo(other: String?): Int = this compareTo SinoVersion.of(other)
