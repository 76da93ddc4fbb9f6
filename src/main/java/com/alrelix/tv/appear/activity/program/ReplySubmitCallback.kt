/*
 * Handles text sent from the reply dialog. It sends the reply for the stored comment, then adds it
 * locally at the top of that comment's replies with the current user's nickname and avatar.
 * Finally it redraws the row at the stored position.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.ApplyComment

class ReplySubmitCallback(val action: ReplyDialogAction) : (String) -> Unit {
    override fun invoke(it: String) {
        val nickname = currentUser()?.nickname ?: ""
        action.parent.activity.sendReply(action.comment.id, it)
        val applyComment = ApplyComment(nickname = nickname, avatar = currentUser()?.avatar, content = it)
        // copy the replies into a new list with the new reply first
        action.comment.applyComments = action.comment.applyComments.toMutableList().apply { add(0, applyComment) }
        action.parent.activity.commentAdapter.notifyItemChanged(action.position)
    }
}
