/*
 * Builds a task that fetches the next page of short videos through the activity and shows a short
 * toast if the request fails or times out.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo

/**
 * Keeps the activity to reach its page and string resources and to show toasts.
 */
class PersonDetailShortVideoTask(private val activity: PersonDetailActivity) :
    () -> Task<Conclusion<PageContent<ShortVideo>>?> {

    override fun invoke(): Task<Conclusion<PageContent<ShortVideo>>?> {
        val task = task {
            // getPage() is read only when the task body runs.
            activity.getPage().next()
        }.failed {
            // The message text comes from the activity's string resources.
            shortToastText(activity, activity.getString(com.alrelix.tv.R.string.get_failed)
            )
        }
        // Timeout keeps its default value; only the timeout callback is supplied
        return task.timeout {
            shortToastText(activity, activity.getString(com.alrelix.tv.R.string.timeout_request)
            )
        }
    }
}
