package com.alrelix.tv.appear.activity.search

import app.task.Task
import com.alrelix.rely.tasks.createTaskOrDefault
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.SerachResult

class ProgramTaskProvider(private val activity: FilterActivity) : () -> Task<Conclusion<SerachResult>?> {
    override fun invoke(): Task<Conclusion<SerachResult>?> {
        // Each call builds a new task for the next page; the trailing block toasts the timeout
        // message, and cancelling finishes requestController.
        return Task.TaskDefaults.timeoutWithDefaults(activity.createTaskOrDefault {
            page.next()
        }) {
            activity.shortToastText(activity.getString(R.string.timeout_request))
        }.onCancel {
            activity.requestController.finish()
        }
    }
}
