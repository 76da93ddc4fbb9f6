/*
 * Builds a chain that deletes all programs for the activity and passes the result to
 * onDeleteAllResult. Failures go to DeleteAllFailure, and a timeout shows the delete-failure
 * toast.
 */
package com.alrelix.tv.appear.activity.tobeseen

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText

class DeleteAllChain(
    private val activity: TobeSeenActivity
) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        val root = chain { deleteAllPrograms(activity) }
        val failureFn = DeleteAllFailure(activity)
        val chain = root.end { onDeleteAllResult(it, activity) }
        // The handlers attach to the end chain, which is also what invoke returns.
        chain
            .onFailure(failureFn)
            .onTimeout(10_000) {
                activity.shortToastText(activity.getString(R.string.delete_fail))
            }
        return chain
    }
}
