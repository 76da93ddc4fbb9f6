/*
 * Pauses the video and opens the comment dialog, then hides the player's controls once the dialog
 * is shown.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity

/**
 * 显示评论对话框
 *
 */
class ShowCommentDialogOnPause(private val activity: ProgramDetailActivity) :  ()-> Unit {
    override fun invoke() {
        activity.apply {
            this.player.onVideoPause()
            this.commentDialog.show()
            this.player.hideControls()
        }
    }
}
