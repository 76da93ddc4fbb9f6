package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.defaultDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class OnClickViewDelayTask(private val activity: SettingActivity) {

    suspend fun execute(scope: CoroutineScope) {
        // Waits one second first, then starts the block on the default dispatcher rather than
        // the caller's dispatcher.
        delay(1000)
        scope.async(defaultDispatcher()) { OnClickViewBlock(this@OnClickViewDelayTask) }
    }
}
