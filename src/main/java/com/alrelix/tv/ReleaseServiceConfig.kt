package com.alrelix.tv

/**
 * The release's service addresses and keys. They come from the system properties "alrelix.api.hosts"
 * (comma-separated, each ending with "/"), "alrelix.report.url", "alrelix.private.key",
 * "alrelix.public.key", "alrelix.swarm.key" and "alrelix.peers" (comma-separated); by default
 * every address is this machine.
 */
class ReleaseServiceConfig {
    private fun setting(key: String, default: String) = System.getProperty(key)?.takeIf { it.isNotBlank() } ?: default
    private fun list(key: String, default: String) = setting(key, default).split(',').map { it.trim() }.filter { it.isNotEmpty() }

    val apiUrls: List<String> = list("alrelix.api.hosts", "http://127.0.0.1:8080/")
    val reportUrl: String = setting("alrelix.report.url", apiUrls.first())
    val privateKey: String = setting("alrelix.private.key", "")
    val publicKey: String = setting("alrelix.public.key", "")
    val encodedData: String = setting("alrelix.swarm.key", "")
    val peerAddresses: List<String> = list("alrelix.peers", "")
}
