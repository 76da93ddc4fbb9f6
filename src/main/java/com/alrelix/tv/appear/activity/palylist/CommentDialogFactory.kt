/*
 * Each invoke builds a new CommentDialog whose send callback passes the sent value to comment,
 * with the activity as enclosing receiver.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.appear.view.dialog.CommentDialog
import kotlin.jvm.functions.Function0

internal class CommentDialogFactory(private val activity: PlaylistCommentActivity) :
    Function0<CommentDialog> {
    override fun invoke() = activity.run {
        CommentDialog(activity).apply {
            onSend {
                comment(it)
            }
        }
    }
}
