/*
 * Builds a new PlayerSendDanmukuDialog for the activity on each invoke, with SendDanmakuTextLambda
 * as its send callback.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.dialog.PlayerSendDanmukuDialog

class SendDanmakuDialogLambda(private val activity: ProgramDetailActivity) : Function0<PlayerSendDanmukuDialog> {
    override operator fun invoke() = PlayerSendDanmukuDialog(activity).apply {
        setOnSend(SendDanmakuTextLambda(activity))
    }
}
