package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.api.postMethod
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.PlayerSet
import com.alrelix.tv.model.entity.IntergralResult

/**
 * 发送弹幕请求：统一拼装当前播放进度、颜色和宿主 token。
 */
internal suspend fun ProgramDetailActivity.postDanmakuRequest(programId: String, content: String, progress: String): Conclusion<IntergralResult> {
    // The activity itself goes in as token, the colour is the current danmaku setting as hex, and
    // deviceType is always "0".
    return serviceApi.postMethod(
        token = this,
        content = content,
        episodeId = programId,
        userId = userId.toString(),
        start = progress,
        color = PlayerSet.intToHexValue(PlayerSet.danmakuColor),
        deviceType = "0",
        tk = accessToken,
    )
}
