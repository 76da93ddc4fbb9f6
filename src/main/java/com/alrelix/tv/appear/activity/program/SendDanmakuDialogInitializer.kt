/*
 * Builds the send-danmaku dialog. Its send action shows the text locally on the player with the
 * PlayerSet color, gravity and default size, then sends it through the activity and notifies the
 * player.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.appear.view.dialog.PlayerSendDanmukuDialog
import com.alrelix.tv.model.PlayerSet

class SendDanmakuDialogInitializer(private val activity: ProgramDetailActivity) :
    () -> PlayerSendDanmukuDialog {
    override fun invoke(): PlayerSendDanmukuDialog {
        return PlayerSendDanmukuDialog(activity).apply {
            setOnSend {
                activity.player.addDanmaku(
                    it,
                    PlayerSet.danmakuColor,
                    PlayerSet.danmukuGravity,
                    PlayerSet.defaultTextSize)

                activity.sendDanmaku(it)
                activity.player.onDanmakuSent()
            }
        }
    }
}
