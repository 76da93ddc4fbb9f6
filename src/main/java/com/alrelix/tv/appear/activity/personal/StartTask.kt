package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute

object StartTask : (Task<*>) -> Unit {
    /**
     * Runs the task on its default scope.
     */
    override fun invoke(task: Task<*>) {
        task.execute()
    }
}
