/*
 * Follows the same steps as clickStartAfterError: a 1000 ms delay, waitIpfs, then dismissal on
 * main; it ends by calling startPlayLogic.
 */
package com.alrelix.tv.appear.view.player

import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.appear.activity.waitIpfs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend inline fun CoroutineScope.restartPlayLogicAfterError(player: DetailPlayer) {
    delay(1000)
    waitIpfs()
    withContext(mainDispatcher()) {
        player.progressDialog.dismiss()
        player.startPlayLogic()
    }
}
