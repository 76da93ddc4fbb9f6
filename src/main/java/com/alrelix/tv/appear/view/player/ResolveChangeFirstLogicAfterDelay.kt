/*
 * Waits the given number of milliseconds in the calling coroutine, then runs
 * resolveChangeFirstLogicOnMain on the main dispatcher.
 */
package com.alrelix.tv.appear.view.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun BaseControlPlayer.resolveChangeFirstLogicAfterDelay(time: Int) {
    delay(time.toLong())
    withContext(Dispatchers.Main) {//执行在主线程
        resolveChangeFirstLogicOnMain()
    }
}
