/*
 * Creates a send-danmaku dialog for a FoundDetailActivity and wires its send callback to that same
 * activity.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.view.dialog.PlayerSendDanmukuDialog

internal class FoundDetailActivitySendDanmakuDialog2(private val activity: FoundDetailActivity) :
    () -> PlayerSendDanmukuDialog {
    /**
     * Each invoke builds a new dialog; none is cached.
     */
    override fun invoke(): PlayerSendDanmukuDialog = PlayerSendDanmukuDialog(activity).apply {
        setOnSend(
            FoundDetailActivitySendDanmakuDialog2Lambda1(activity)
        )
    }
}
