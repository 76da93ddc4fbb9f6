/*
 * Handles sent text: adds it to the danmaku player with PlayerSet colour, gravity and size, posts
 * it, then resumes the player.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.player.DanmakuPlayer
import com.alrelix.tv.model.PlayerSet

class SendDanmakuTextLambda(private val activity: ProgramDetailActivity) : Function1<String, Unit> {
    override operator fun invoke(text: String) {
        activity.danmakuPlayer.addDanmaku(text, PlayerSet.danmakuColor, PlayerSet.danmukuGravity, PlayerSet.defaultTextSize)
        activity.postDanmaku(text)
        activity.danmakuPlayer.resume()
    }
}
