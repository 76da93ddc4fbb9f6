/*
 * Sends one danmaku for a program through the fragment's action service and returns the service's
 * Conclusion of IntergralResult to the caller unchanged.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.rely.chain.Box
import com.alrelix.tv.api.sendDanmaku
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.PlayerSet
import com.alrelix.tv.model.entity.IntergralResult

internal class AddDanmakuHandler(private val programId: String,
                                 private val fragment: FoundCommentFragment,
                                 private val text: String,
                                 private val progress: Int){
    suspend operator fun Box.invoke(): Conclusion<IntergralResult> {
        // The playback progress is passed as the message string, and the player's danmaku colour
        // is converted to hex; offset stays null and type is fixed at "1".
        return fragment.actionService.sendDanmaku(
            context = fragment.context,
            text = text,
            programId = programId,
            offset = null,
            message = progress.toString(),
            color = PlayerSet.intToHexValue(PlayerSet.danmakuColor),
            type = "1"
        )
    }
}
