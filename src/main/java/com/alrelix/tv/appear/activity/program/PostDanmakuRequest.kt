package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.api.sendDanmaku
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.PlayerSet
import com.alrelix.tv.model.entity.IntergralResult

/**
 * 发送弹幕请求：统一拼装当前播放进度和颜色。
 */
internal suspend fun ProgramDetailActivity.postDanmakuRequest(programId: String, content: String, progress: String): Conclusion<IntergralResult> {
    // The colour is the current danmaku setting as hex, and the type is always "0".
    return actionService.sendDanmaku(this, content, programId, null, message = progress,
        color = PlayerSet.intToHexValue(PlayerSet.danmakuColor), type = "0")
}
