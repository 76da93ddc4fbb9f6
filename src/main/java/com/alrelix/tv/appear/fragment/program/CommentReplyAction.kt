package com.alrelix.tv.appear.fragment.program

import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.isAuditSuccess

internal class CommentReplyAction(
    val fragment: DetailCommentFragment,
    val comment: Comment,
    val i: Int
) : () -> Unit {
    override fun invoke() {
        // Replies are allowed only on comments that passed audit; otherwise a toast is shown and
        // the dialog is left untouched.
        if (!comment.isAuditSuccess()) {
            fragment.shortToastRes(R.string.such_comment_reply_disabled)
            return
        }
        fragment.commentDialog
            .onSend(CommentDialogClosed(this))
        // Opens the input with "@" and the author's nickname as its hint; a missing user or nickname
        // leaves just "@".
        fragment.commentDialog
            .showReply("@${comment.user?.nickname ?: ""}")
    }
}
