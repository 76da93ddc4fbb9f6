package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.bean.Barrage
import com.alrelix.tv.model.Tribute
import com.app.rely.log
import com.app.rely.tasks.Task

/**
 * Only logs the throwable's text under the danmakuTaskFail tag.
 */
internal fun onDanmakuTaskFail(task: Task<Tribute<List<Barrage>>>, throwable: Throwable) {
    throwable.toString().log("danmakuTaskFail")
}
