/*
 * Timeout handler for a danmaku task that only logs a fixed message; the task is unused.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Tribute
import app.util.Log2
import com.alrelix.rely.tasks.Task

internal fun onDanmakuTaskTimeout(task: Task<Tribute<List<Barrage>>>) {
    Log2.log("timeout", "danmakuTask")
}
