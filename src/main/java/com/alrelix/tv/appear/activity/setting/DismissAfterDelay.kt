package com.alrelix.tv.appear.activity.setting

import com.alrelix.rely.ioContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

suspend fun CoroutineScope.dismissAfterDelay(activity: SettingActivity) {
    delay(1000)
    // The result is never awaited, so this returns before the dismiss runs.
    async(ioContext()) {
        SettingActivity.dialogOf(activity).dismiss()
    }
}
