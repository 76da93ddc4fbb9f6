package com.alrelix.tv.appear.fragment.program

/** What the comment dialog sends after a reply was asked for: the reply to the comment of [action]. */
internal class CommentDialogClosed(private val action: CommentReplyAction) : (String) -> Unit {
    override fun invoke(text: String) = action.fragment.sendReply(action.comment, action.i, text)
}
