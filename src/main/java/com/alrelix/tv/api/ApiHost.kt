package com.alrelix.tv.api

import com.alrelix.tv.ReleaseServiceConfig

/**
 * The API hosts the app may use, each ending with "/". Requests go to the current host; on
 * failure they move on to the next one until the list is used up.
 */
object ApiHost {
    private val hosts = ReleaseServiceConfig().apiUrls.toMutableList()
    @Volatile
    private var current = 0
    private var tried = mutableSetOf<String>()

    @Synchronized
    fun addHosts(vararg newHosts: String) {
        newHosts.forEach { if (it !in hosts) hosts += it }
    }

    /** Makes the host current, unless it failed since the last reset. */
    @Synchronized
    fun selectHost(host: String) {
        if (host in tried) return
        if (host !in hosts) hosts += host
        current = hosts.indexOf(host)
    }

    @Synchronized
    fun hosts(): List<String> = hosts.toList()

    @Synchronized
    fun currentHost(): String = hosts[current]

    @Synchronized
    fun retryLimit(): Int = hosts.size - 1

    private fun hostOf(url: String) = hosts.firstOrNull { url.startsWith(it) }

    /** The url moved onto the current host. */
    @Synchronized
    fun replaceHost(url: String): String {
        val host = hostOf(url) ?: return url
        return currentHost() + url.removePrefix(host)
    }

    /** The url moved onto the next untried host, which becomes current; null when all were tried. */
    @Synchronized
    fun nextHost(url: String): String? {
        val host = hostOf(url) ?: return null
        tried += host
        val next = hosts.indexOfFirst { it !in tried }
        if (next < 0) return null
        current = next
        return hosts[next] + url.removePrefix(host)
    }

    @Synchronized
    fun resetHost() {
        tried.clear()
        current = 0
    }
}
