/*
 * Looks up the IO rate for a view's hash through ipfs, and returns null without any lookup when
 * the hash is empty.
 */
package com.alrelix.tv.appear.view.player.weight

import com.alrelix.ipfs.IORate
import com.alrelix.ipfs.ipfs
import com.alrelix.rely.chain.Box
import app.util.Log2

/**
 * io速度
 */
suspend fun Box.ioRateLookup(view: RateDownloadView): IORate? {
    Log2.debug("start get iorate", "iorate")
    val hash = view.hash
    if (hash.isEmpty()) {
        return null
    }
    return ipfs.ioRate(hash)
}
