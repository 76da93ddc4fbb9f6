package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation

internal class ProgramMoreTaskFactory(private val activity: ProgramMoreActivity) : () -> Task<Tribute<Navigation>?> {
    override fun invoke(): Task<Tribute<Navigation>?> {
        // A new task is built on each call, and the page is fetched from the activity only when
        // the task runs.
        val task: Task<Tribute<Navigation>?> =
                task {
                    ProgramMoreActivity.getPage(activity).next()
                }
                .failed {
                    activity.shortToastText(activity.getString(R.string.get_failed))
                }
        // The timeout handler is set on the task after failed, so failures and timeouts each
        // show their own toast.
        return task.timeout(
                block = { activity.shortToastText(activity.getString(R.string.timeout_request)) })
    }
}
