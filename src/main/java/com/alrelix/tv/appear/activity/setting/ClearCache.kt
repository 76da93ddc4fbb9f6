package com.alrelix.tv.appear.activity.setting

import com.alrelix.ipfs.ipfs
import com.alrelix.rely.chain.Box
import com.alrelix.rely.runOnIo

suspend fun Box.clearCache() = runOnIo {
    // statGc runs only if clear() returns without throwing.
    clear()
    ipfs.statGc()
}
