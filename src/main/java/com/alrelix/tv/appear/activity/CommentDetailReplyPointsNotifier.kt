/*
 * Toasts the points a posted reply earned, using the request's Conclusion, and only when it
 * succeeded with at least one point.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn

class CommentDetailReplyPointsNotifier(private val activity: CommentDetailActivity, private val text: String) : suspend (Box, Conclusion<IntergralResult>) -> Unit {
    override suspend fun invoke(box: Box, conclusion: Conclusion<IntergralResult>) {
        // Null points count as 0 and toInt truncates, so 2.7 shows 2 and 0.9 shows nothing.
        val add = (conclusion.data.points ?: 0f).toInt()
        if (conclusion.success && add > 0) {
            runOn(mainDispatcher()) {
                shortToastText(activity, activity.getString(R.string.sorce_added, add))
            }
        }
    }
}
