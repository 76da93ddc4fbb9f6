/*
 * Shows a short toast with the awarded points on the main thread, only when the danmaku send
 * succeeded and returned a positive points value.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult

/**
 * 弹幕积分提示：发送成功后根据返回积分展示短提示。
 */
internal fun ProgramDetailActivity.showDanmakuIntegral(conclusion: Conclusion<IntergralResult>) {
    // Null points count as 0, so no toast is shown.
    val point = conclusion.data.points?.toInt() ?: 0
    if (conclusion.success && point > 0) {
        launchOnMain {
            shortToastText(this@showDanmakuIntegral, this@showDanmakuIntegral.getString(R.string.sorce_added, point))
        }
    }
}
