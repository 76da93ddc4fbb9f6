package com.alrelix.ipfs

import android.content.Context
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import java.io.File

/**
 * Stands in for the IPFS node library's daemon (a native node that can't be had here): keeps its
 * settings, waits for the node's API (alrelix.ipfs.api) to answer, joins its bootstrap peers there as a node does
 * once up, then reports it started.
 */
class Daemon(private val context: Context) {
    private val settings = HashMap<String, Any?>()
    private var task: Chain<Unit>? = null
    var working = false
        private set
    var onDone: (suspend () -> Unit)? = null
    var onFailed: ((Throwable) -> Unit)? = null

    private fun set(key: String, value: Any?) = apply { settings[key] = value }
    fun root(dir: File) = set("root", dir)
    fun repo(dir: File) = set("repo", dir)
    fun swarmkey(key: String) = set("swarmkey", key)
    fun bootstraps(peers: List<String>) = set("bootstraps", peers)
    fun privateKey(key: String) = set("privateKey", key)
    fun publicKey(key: String) = set("publicKey", key)
    fun apiPort(port: Int) = set("apiPort", port)
    fun gatewayPort(port: Int) = set("gatewayPort", port)
    fun swarmPort(port: Int) = set("swarmPort", port)
    fun newestVersion(version: String) = set("newestVersion", version)
    fun started(block: () -> Unit) = apply { onDone = { joinBootstraps(); working = true; block() } }
    fun failed(block: (Throwable) -> Unit) = apply { onFailed = { working = false; block(it) } }

    private suspend fun joinBootstraps() = (settings["bootstraps"] as? List<*>).orEmpty().forEach { runCatching { ipfs.connect(it.toString()) } }

    fun init(vararg args: String): Chain<Unit> = chain { settings["args"] = args.toList() }
        .then { initCommandsLoop(it) }
        .end { startIpfs(this@Daemon, it) }
        .onFailure { c, t -> daemonInitFailed(this@Daemon, c, t) }
        .also { task = it }

    fun destory() {
        task?.destory()
        task = null
        working = false
    }
}
