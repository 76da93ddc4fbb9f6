/*
 * Runs the given start step, then invokes daemon.onDone on the default dispatcher and suspends
 * until it finishes.
 */
package com.alrelix.ipfs

import app.util.Log2
import com.alrelix.rely.asyncOn
import com.alrelix.rely.chain.Box
import com.alrelix.rely.defaultDispatcher

suspend fun Box.startIpfs(daemon: Daemon, it: suspend () -> Unit) {
    it()
    Log2.debug("Daemon will to use ", "IPFS-Core")
    asyncOn(defaultDispatcher()) {
        daemon.onDone?.invoke()
    }.await()
}
