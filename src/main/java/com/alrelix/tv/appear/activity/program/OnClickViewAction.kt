/*
 * Opens the detail screen for the activity's current program from a coroutine on the main scope;
 * if no program is loaded, the click does nothing.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.mainScope

/**
 * 点击后打开当前节目
 */
class OnClickViewAction(private val activity: ProgramDetailActivity) {
    fun run() {
        launchCoroutine(mainScope()) {
            activity.program?.let {
                activity.programDetail(it)
            }
        }
    }
}
