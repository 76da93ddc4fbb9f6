/*
 * Turns a points-granting reply into a toast: the reported points become a whole count, and only a
 * successful reply with at least one point triggers a message on the main thread.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.rely.launchOnMain
import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult

internal class AddApplyCommentHandler(private val activity: PlaylistCommentActivity) {
    // Shows a toast when the request earned points.
    suspend fun Box.handle(it: Conclusion<IntergralResult>) {
        // Null points count as 0, and toInt truncates toward zero, so 0.9 shows nothing while 2.7
        // shows 2.
        val sorce = it.data.points ?: 0f
        val pointCnt = sorce.toInt()
        if (it.success && pointCnt > 0) {
            launchOnMain {
                shortToastText(activity, activity.getString(
                        R.string.sorce_added,
                        pointCnt
                    )
                )
            }
        }
    }
}
