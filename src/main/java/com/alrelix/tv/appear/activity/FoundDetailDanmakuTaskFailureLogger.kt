/*
 * Reports a failed danmaku task by logging the error's string form with the label danmakuTaskFail;
 * only the error is logged, not the task.
 */
package com.alrelix.tv.appear.activity

import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Tribute

internal object FoundDetailDanmakuTaskFailureLogger :
    Function2<Task<Tribute<List<Barrage>>?>, Throwable, Unit> {
    override fun invoke(task: Task<Tribute<List<Barrage>>?>, error: Throwable) {
        Log2.log("$error", "danmakuTaskFail")
    }
}
