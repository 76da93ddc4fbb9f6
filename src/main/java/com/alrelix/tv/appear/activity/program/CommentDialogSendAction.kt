/*
 * Once needLogin lets the block run, sends the text as danmaku or as a comment, depending on the
 * checked radio button.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.model.PlayerSet

internal class CommentDialogSendAction(private val activity: ProgramDetailActivity,private val text:String):()->Unit{
    override fun invoke() {
        activity.needLogin {
            if (activity.sendTypeGroup?.checkedRadioButtonId == R.id.sendDanmakuRadio) {//发弹幕
                // The danmaku is drawn on the local player with the PlayerSet defaults before
                // sendDanmaku sends it.
                activity.player.addDanmaku(
                    text,
                    PlayerSet.danmakuColor,
                    PlayerSet.danmukuGravity,
                    PlayerSet.defaultTextSize
                )
                activity.sendDanmaku(text)
            } else {
                activity.comment(text)
            }
        }
    }
}
