/*
 * Shows a toast with the points gained when posting a reply succeeds. CommentDetailView calls it
 * from the end block of its chain and hands it the post result.
 */
package com.alrelix.tv.appear.view.comment

import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult

class ApplyCommentResultHandler(
    private val view: CommentDetailView
) {

    suspend fun Box.handle(result: Conclusion<IntergralResult>) {

        // Missing points count as 0, so no toast appears.
        val acquire = result.data.points?.toInt() ?: 0

        if (result.success && acquire > 0) {
            launchOnMain {
                view.shortToastText(
                    view.context.getString(R.string.sorce_added, acquire)
                )
            }
        }
    }
}
