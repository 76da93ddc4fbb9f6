/*
 * Pauses 1000 ms and waits for waitIpfs to return, then dismisses the player's progress dialog and
 * calls clickStartIcon.
 */
package com.alrelix.tv.appear.view.player

import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.appear.activity.waitIpfs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend inline fun CoroutineScope.clickStartAfterError(player: DetailPlayer) {
    delay(1000)
    waitIpfs()
    // The dialog and view calls run on the main dispatcher, whatever thread the caller resumed on.
    withContext(mainDispatcher()) {
        player.progressDialog.dismiss()
        player.clickStartIcon()
    }
}
