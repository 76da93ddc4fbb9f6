package com.alrelix.tv.appear.activity.found

import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.rely.launchOnMain

suspend fun Box.postDanmakuResult(conclusion: Conclusion<IntergralResult>, activity: FoundDetailActivity) {
        // Points are truncated to a whole number before they are checked and shown
        val sorce = (conclusion.data.points ?: 0f).toInt()
        // Null points count as zero and values under one truncate to zero, so neither shows a
        // toast.
        if (conclusion.success && sorce > 0)
            launchOnMain {
                shortToastText(activity, activity.getString(R.string.sorce_added, sorce))
            }
    }
