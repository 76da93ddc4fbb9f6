package com.alrelix.tv.appear.activity

import app.core.rely.TaskExecutors

/**
 *嗅探播放
 *
 */
class PlayProgramAction(private val activity: ProgramDetailActivity) : () -> Unit {
    override fun invoke() {
        //进行Arouse chain
        TaskExecutors.launch(uiExecutor = TaskExecutors.executor()) {
            // Nothing happens if the activity has no program when this block runs.
            activity.program?.let {
                startArouseChain(activity, it)
            }
        }
    }
}
