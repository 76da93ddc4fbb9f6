package com.alrelix.tv.appear.activity.personal

import app.task.Task
import com.alrelix.rely.tasks.createTaskOrDefault
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo

class PersonDetailShortVideoTask(private val activity: PersonDetailActivity) :
    () -> Task<Conclusion<PageContent<ShortVideo>>?> {

    /**
     * Each call builds a fresh task. Failures and timeouts show different toasts, so the user can
     * tell a failed request from a slow one.
     */
    override fun invoke(): Task<Conclusion<PageContent<ShortVideo>>?> {
        val task = createTaskOrDefault(activity) {
            // The task's result is whatever the activity's page returns from next().
            activity.getPage().next()
        }.onError {
            activity.shortToastText(activity.getString(com.alrelix.tv.R.string.get_failed)
            )
        }
        // Timeout keeps its default value; only the timeout callback is supplied
        return Task.TaskDefaults.timeoutWithDefaults(task) {
            activity.shortToastText(activity.getString(com.alrelix.tv.R.string.timeout_request)
            )
        }
    }
}
