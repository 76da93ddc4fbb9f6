/*
 * Builds a send-danmaku dialog whose send action draws the text on the player, posts it, then
 * notifies the danmaku player.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.tv.appear.view.dialog.PlayerSendDanmukuDialog
import com.alrelix.tv.model.PlayerSet

class SendDanmakuDialogFactory(private val activity: FoundDetailActivity) : () -> PlayerSendDanmukuDialog {
        override fun invoke(): PlayerSendDanmukuDialog = PlayerSendDanmukuDialog(activity).also { dialog ->
            dialog.setOnSend { text ->
                activity.danmakuPlayer().addDanmaku(text, PlayerSet.danmakuColor, PlayerSet.danmukuGravity, PlayerSet.defaultTextSize)
                activity.postDanmaku(text)
                // Called only after the text has been drawn and handed to postDanmaku.
                activity.danmakuPlayer().onDanmakuSent()
            }
        }
    }
