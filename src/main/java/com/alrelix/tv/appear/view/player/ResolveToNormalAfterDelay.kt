/*
 * Suspends for delay milliseconds, then runs resolveToNormalOnMain on the main dispatcher, because
 * that function changes views.
 */
package com.alrelix.tv.appear.view.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BaseControlPlayer.resolveToNormalAfterDelay(delay: Int) {
    kotlinx.coroutines.delay(delay.toLong())
    withContext(Dispatchers.Main) {//执行在主线程
        resolveToNormalOnMain()
    }
}
