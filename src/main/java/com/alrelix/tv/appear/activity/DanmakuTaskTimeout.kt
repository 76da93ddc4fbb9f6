package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Tribute
import com.app.rely.log
import com.app.rely.tasks.Task

/**
 * Logs only a fixed timeout message under the danmakuTask tag.
 */
internal fun onDanmakuTaskTimeout(task: Task<Tribute<List<Barrage>>>) {
    "timeout".log("danmakuTask")
}
