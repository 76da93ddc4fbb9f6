package com.alrelix.tv.appear.activity.personal

import app.task.Task
import com.alrelix.rely.tasks.createTask
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Invitation
import com.alrelix.tv.model.isFirst

internal class TaskFactory(private val activity: InvitationDetailActivity) : () -> Task<Conclusion<Invitation>?> {
    override fun invoke() =
        activity.createTask { page.next() }
            .onError { activity.errorNetCover.e() }
            .timeout {
                // On timeout, the error cover is shown only for the first page.
                if (activity.page.isFirst()) activity.errorNetCover.f()
                activity.refreshLayout.finishLoadMore(false)
            }.onCancel {
                // Cancellation also dismisses the dialog, which error and timeout paths leave
                // open.
                activity.refreshLayout.finishRefresh()
                activity.refreshLayout.finishLoadMore(false)
                activity.dialog.dismiss()
            }
}
