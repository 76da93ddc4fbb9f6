/*
 * Handles IPFS teardown on a Box by only logging a debug message.
 */
package com.alrelix.ipfs

import app.util.Log2
import com.alrelix.rely.chain.Box

suspend fun Box.ipfsDestroyed(it: Unit) {
    Log2.debug("IPFS IS DESTORYED!", "IPFS")
}
