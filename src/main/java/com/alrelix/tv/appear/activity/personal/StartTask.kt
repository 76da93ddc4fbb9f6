package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.tasks.Task

object StartTask : (Task<*>) -> Unit {
    /**
     * Calls run() directly rather than start() with an executor.
     */
    override fun invoke(task: Task<*>) {
        task.run()
    }
}
