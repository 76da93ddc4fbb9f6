package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Argument

// Task callback used by FollowActivityUp's unFollow request.
object UnFollowAction : (Task<Argument>) -> Unit {
    override fun invoke(task: Task<Argument>) {
        // The task's Argument is never read; moveToNext is the only call.
        task.moveToNext()
    }
}
