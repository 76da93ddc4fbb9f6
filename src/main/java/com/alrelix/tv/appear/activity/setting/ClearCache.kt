/*
 * Calls app.clear() and then ipfs.statGc() in that order, inside runOn with the IO dispatcher.
 */
package com.alrelix.tv.appear.activity.setting

import com.alrelix.ipfs.ipfs
import com.alrelix.rely.chain.Box
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.rely.clear
import com.alrelix.tv.app

suspend fun Box.clearCache() = runOn(ioDispatcher()) {
    app.clear()
    ipfs.statGc()
}
