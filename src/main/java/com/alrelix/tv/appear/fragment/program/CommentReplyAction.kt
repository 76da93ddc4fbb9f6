package com.alrelix.tv.appear.fragment.program

import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.isAuditSuccess

internal class CommentReplyAction(
    private val fragment: DetailCommentFragment,
    private val comment: Comment,
    private val i: Int
) : () -> Unit {
    override fun invoke() {
        // Replies are allowed only on comments that passed audit; otherwise a toast is shown and
        // the dialog is left untouched.
        if (!comment.isAuditSuccess()) {
            fragment.shortToastRes(R.string.such_comment_reply_disabled)
            return
        }
        DetailCommentFragment.commentDialog(fragment)
            .setOnSent(CommentDialogClosed(this))
        // Prefills the input with "@" and the author's nickname; a missing user or nickname leaves
        // just "@".
        DetailCommentFragment.commentDialog(fragment)
            .setInputText("@${comment.user?.nickname ?: ""}")
    }
}
