/*
 * Derives per-peer connection results from raw output lines; connects is rebuilt on every read,
 * and success is computed from it.
 */
package com.alrelix.ipfs

data class ConnectResult(
    val Strings: List<String>
) {
    private fun getToConnect(s: String): Connect? = try {
        val split = s.split(" ")
        // Only lines of exactly three space-separated words count; from "connect abc success" the
        // peer abc is kept, succeeding only when the third word is exactly success.
        if (split.size == 3) {
            Connect(split[1], split[2].trim() == "success")
        } else null
    } catch (e: Throwable) {
        null
    }

    val connects: ArrayList<Connect>
        get() {
            val results: ArrayList<Connect> = arrayListOf()
            Strings.forEach {
                getToConnect(it)?.let { it1 ->
                    results.add(it1)
                }
            }
            return results
        }

    val success: Boolean
        get() = connects.run {
            // Any line that failed to parse makes the whole result unsuccessful.
            if (this.size != Strings.size) false
            else {
                var success = true
                forEach {
                    if (!it.success) {
                        success = false
                        return@forEach
                    }
                }
                success
            }
        }

    override fun toString(): String = connects.toString()
}
