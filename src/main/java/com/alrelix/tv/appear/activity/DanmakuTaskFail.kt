/*
 * Failure handler for a danmaku loading task that logs the throwable's text and ignores the task.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Tribute
import app.util.Log2
import com.alrelix.rely.tasks.Task

internal fun onDanmakuTaskFail(task: Task<Tribute<List<Barrage>>>, throwable: Throwable) {
    Log2.log(throwable.toString(), "danmakuTaskFail")
}
