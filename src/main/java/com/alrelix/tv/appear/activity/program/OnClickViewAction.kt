package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.launchIn
import com.alrelix.rely.uiScope
import com.alrelix.tv.appear.activity.openProgram

/**
 * 点击后打开当前节目
 */
class OnClickViewAction(private val activity: ProgramDetailActivity) {
    fun run() {
        // Runs on the UI scope and does nothing while program is null.
        launchIn(uiScope()) {
            activity.program?.let {
                activity.openProgram(it)
            }
        }
    }
}
