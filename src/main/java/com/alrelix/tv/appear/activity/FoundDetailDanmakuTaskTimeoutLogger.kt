/*
 * Handles a danmaku task timeout by logging the fixed text timeout with the label danmakuTask,
 * whichever task timed out.
 */
package com.alrelix.tv.appear.activity

import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Tribute

internal object FoundDetailDanmakuTaskTimeoutLogger :
    Function1<Task<Tribute<List<Barrage>>?>, Unit> {
    override fun invoke(task: Task<Tribute<List<Barrage>>?>) {
        Log2.log("timeout", "danmakuTask")
    }
}
