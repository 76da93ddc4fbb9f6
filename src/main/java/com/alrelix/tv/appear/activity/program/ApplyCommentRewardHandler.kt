/*
 * Turns a Conclusion holding an IntergralResult into a toast on the main thread, filling the
 * sorce_added string with the point count, but only when the result succeeded.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult

internal class ApplyCommentRewardHandler(private val activity: ProgramInfoDetailActivity) {
    suspend operator fun invoke(box: Box, conclusion: Conclusion<IntergralResult>) {
        // Null points become 0, so the check below treats them as no reward and shows nothing.
        val reward = conclusion.data.points?.toInt() ?: 0
        if (!conclusion.success || reward <= 0) return
        launchOnMain {
            activity.shortToastText(activity.getString(R.string.sorce_added, reward))
        }
    }
}
