/*
 * Click action that, on the main thread, calls startArouseChain for the activity's program, and
 * does nothing when no program is set.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.launchOnMain

/**
 *嗅探播放
 *
 */
class PlayProgramAction(private val activity: ProgramDetailActivity) : () -> Unit {
    override fun invoke() {
        //进行Arouse chain
        launchOnMain {
            activity.program?.let {
                startArouseChain(activity, it)
            }
        }
    }
}
