/*
 * Waits 1000 ms, then starts dismissing the activity's dialog on the IO dispatcher without
 * awaiting that job.
 */
package com.alrelix.tv.appear.activity.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import com.alrelix.rely.ioDispatcher

suspend fun CoroutineScope.dismissAfterDelay(activity: SettingActivity) {
    delay(1000)
    async(ioDispatcher()) {
        SettingActivity.dialogOf(activity).dismiss()
    }
}
