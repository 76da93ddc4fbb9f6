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
        val root = chain(deleteAllChainStep(this))
        val cleanupFn = deleteAllChainCleanup(this)
        val failureFn = deleteAllChainFailure(this)
        val chain = root.end(cleanupFn)
        // Failure and timeout handlers attach to the ended chain that is returned, so callers get
        // both. A timeout only shows the delete-failure toast.
        chain
            .onFailure(failureFn)
            .onTimeout(10_000) { _ ->
                activity.shortToastText(activity.getString(R.string.delete_fail))
            }
        return chain
    }
}
