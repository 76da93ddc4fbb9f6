/*
 * Holds a three-part version, parsed from dotted text or from an integer packed with two decimal
 * digits each for minor and patch.
 */
package com.alrelix.ipfs

/** A node version "major.minor.patch"; of(Int) reads the packed form of toInt(). */
data class SinoVersion(val major: Int, val minor: Int, val patch: Int) {
    val version: String get() = "$major.$minor.$patch"

    companion object {
        /**
         * For example, 10203 gives 1.2.3.
         */
        fun of(packed: Int) = SinoVersion(packed / 10000, packed / 100 % 100, packed % 100)

        fun of(version: String?): SinoVersion {
            // Missing or non-numeric parts become 0, so "1.x" gives 1.0.0.
            val parts = version.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
            return SinoVersion(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 })
        }
    }
}
