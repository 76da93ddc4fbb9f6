/*
 * A stateless function object that cancels whatever danmaku page task it receives, usable as a
 * one-argument task callback.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Tribute

internal object FoundDetailDanmakuTaskCanceller :
    Function1<Task<Tribute<List<Barrage>>?>, Unit> {
    override fun invoke(task: Task<Tribute<List<Barrage>>?>) {
        // Cancels the danmaku task without logging anything.
        task.cancel()
    }
}
