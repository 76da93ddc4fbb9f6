/*
 * Handles text sent from the danmaku dialog: it draws the text on the local player with the
 * PlayerSet color, gravity and size, passes it to the activity's sendDanmaku, then refreshes the
 * player.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.model.PlayerSet

internal class FoundDetailActivitySendDanmakuDialog2Lambda1(private val activity: FoundDetailActivity) :
    (String) -> Unit {
    override fun invoke(text: String) {
        activity.player.addDanmaku(
            text,
            PlayerSet.danmakuColor,
            PlayerSet.danmukuGravity,
            PlayerSet.defaultTextSize
        )
        activity.sendDanmaku(text)
        activity.player.refresh()
    }

}
