/*
 * Reports points earned after a danmaku is added: only when the request succeeded with a positive
 * point count does the callback show a short toast naming those points.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult
import com.alrelix.rely.launchOnMain

/**
 * 弹幕添加后，用于回报积分等信息
 */
class AddDanmakuResultHandler(
    private val fragment: FoundCommentFragment,
    private val text: String,
    private val progress: Int,
) : (Box, Conclusion<IntergralResult>) -> Unit {
    override fun invoke(box: Box, conclusion: Conclusion<IntergralResult>) {
        val intergralResult = conclusion.data
        // A null points value counts as zero, so no toast is shown.
        val points = intergralResult.points?.toInt() ?: 0
        if (conclusion.success && points > 0) {
            launchOnMain {
                // If the fragment has lost its context, the toast text is empty.
                val message =fragment.context?.getString(R.string.sorce_added, points)?:""
                fragment.shortToastText(message)
            }
        }
    }
}
