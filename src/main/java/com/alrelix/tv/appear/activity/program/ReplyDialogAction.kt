/*
 * Registers a new ReplySubmitCallback on the activity's reply dialog before showing it, so a sent
 * reply targets this comment.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.model.entity.Comment

class ReplyDialogAction(val parent: CommentChildClick, val comment: Comment, val position: Int) : Function0<Unit> {
    override fun invoke() {
        parent.activity.replyDialog.onSend(ReplySubmitCallback(this))
        parent.activity.replyDialog.show()
    }
}
