/*
 * Waits the activity's splash delay, flags it as counting and picks a start time before launching
 * its countdown task.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.mainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.startCountDown(activity: StartActivity) {
    delay(activity.splashDelay)
    activity.isCounting = true
    if (activity.isLongDelay) {
        activity.startTimeMills = 5000L
    } else {
        activity.startTimeMills = 2000L
    }

    // All three fields are set before the task starts on the main dispatcher.
    withContext(mainDispatcher()) {
        activity.startCountDownTask()
    }
}
