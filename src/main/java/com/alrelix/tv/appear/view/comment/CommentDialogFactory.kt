/*
 * Builds the reply dialog for a CommentDetailView. On send, a local ApplyComment is added to the
 * reply adapter so it shows at once. It holds the typed text, the user's avatar and nickname, and
 * the current comment's id. The list then scrolls to the new row, and the text is posted through
 * applyCommentOf.
 */
package com.alrelix.tv.appear.view.comment

import android.content.Context
import com.alrelix.tv.appear.view.dialog.CommentDialog
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.ApplyComment

class CommentDialogFactory(
    private val view: CommentDetailView,
    private val context: Context
) : () -> CommentDialog {

    override fun invoke(): CommentDialog {
        val commentDialog = CommentDialog(context)

        commentDialog.onSend {
            val userName = currentUser()?.nickname ?: ""
            CommentDetailView.applyCommentAdapterOf(view)
                .add(
                    ApplyComment(
                        0,
                        "audit",
                        currentUser()?.avatar ?: "",
                        CommentDetailView.currentCommentOf(view).id,
                        it,
                        System.currentTimeMillis(),
                        "audit",
                        userName,
                        "",
                        "",
                        "",
                        System.currentTimeMillis(),
                        ""
                    )
                )
            // lastIndex is read after add, so it points at the row just added.
            CommentDetailView.applyListOf(view)
                .smoothScrollToPosition(
                    CommentDetailView.applyCommentAdapterOf(view).items.lastIndex
                )
            CommentDetailView.applyCommentOf(view, it)
        }

        return commentDialog
    }
}
