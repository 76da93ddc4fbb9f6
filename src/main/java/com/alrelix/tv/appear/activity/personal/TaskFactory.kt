/*
 * Builds a task that asks the activity's page for its next block. It maps outcomes to UI
 * reactions: a failure shows the error cover, and a timeout ends load-more unsuccessfully.
 * Cancellation ends refresh and load-more and dismisses the dialog.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Invitation
import com.alrelix.tv.model.isFirst

internal class TaskFactory(private val activity: InvitationDetailActivity) : () -> Task<Conclusion<Invitation>?> {
    override fun invoke() =
        task { activity.page.next() }
            .failed { activity.errorNetCover.show() }
            .timeout {
                // The cover is shown only while page.isFirst() holds.
                if (activity.page.isFirst()) activity.errorNetCover.show()
                activity.refreshLayout.finishLoadMore(false)
            }.cancelled {
                activity.refreshLayout.finishRefresh()
                activity.refreshLayout.finishLoadMore(false)
                activity.dialog.dismiss()
            }
}
