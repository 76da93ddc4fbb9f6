/*
 * Builds a new CommentDialog per call whose send action passes the entered text to the activity's
 * sendComment.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.dialog.CommentDialog

class CommentDetailReplyDialogFactory(private val activity: CommentDetailActivity) : () -> CommentDialog {
    override fun invoke(): CommentDialog {
        return CommentDialog(activity).apply {
            onSend {
                activity.sendComment(it)
            }
        }
    }
}
