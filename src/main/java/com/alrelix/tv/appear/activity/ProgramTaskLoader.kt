/*
 * Builds a task that runs the activity's loadPrograms. Before returning the task, it attaches a
 * timeout handler that shows a toast and a finally handler that closes the dialog.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.SerachResult

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task

class ProgramTaskLoader(val activity: FilterActivity) : () -> Task<Conclusion<SerachResult>> {

    override fun invoke(): Task<Conclusion<SerachResult>> {
        val task = task { activity.loadPrograms() }
        // the timeout duration is left at the task's default
        task.timeout(block = ProgramTaskTimeoutHandler(this))
        // Both handlers get this loader so they can reach its activity.
        task.finally(ProgramTaskCompleteHandler(this))
        return task
    }

}
