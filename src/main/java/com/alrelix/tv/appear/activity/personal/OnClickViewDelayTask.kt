package com.alrelix.tv.appear.activity.personal

import base.core.coroutine.TaskExecutors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class OnClickViewDelayTask(private val activity: SettingActivity) {

    suspend fun execute(scope: CoroutineScope) {
        // Waits one second first, then starts the block on TaskExecutors' dispatcher rather than
        // the caller's dispatcher.
        delay(1000)
        scope.async(TaskExecutors.dispatcher()) { OnClickViewBlock(this@OnClickViewDelayTask) }
    }
}
