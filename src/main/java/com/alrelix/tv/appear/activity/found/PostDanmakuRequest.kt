/*
 * Posts danmaku text for a program through the activity's post service.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.rely.chain.Box
import com.alrelix.tv.api.sendDanmaku
import com.alrelix.tv.model.PlayerSet

/**
 * The playback progress is sent as the message, and the colour is the current player setting
 * converted to hex.
 */
suspend fun Box.postDanmakuRequest(activity: FoundDetailActivity, programId: String, text: String, progress: String) =
    activity.postService().sendDanmaku(activity, text, programId, null, message = progress, color = PlayerSet.intToHexValue(PlayerSet.danmakuColor), type = "1")
