/*
 * Dispatches a click inside a comment row by the id of the clicked view: avatar or nickname opens
 * the user's page, the comment button starts a reply, the row itself opens the comment detail, and
 * the like button toggles a like. Apart from the user branch, an action goes ahead only for a
 * comment that passed audit; otherwise a toast explains why.
 */
package com.alrelix.tv.appear.activity.program

import android.view.View
import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commentDetail
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.isAuditSuccess
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class CommentChildClick(val recyclerView: _RecyclerView, val activity: ProgramInfoDetailActivity) : (View, Int, Comment) -> Unit {
    override fun invoke(view: View, i: Int, comment: Comment) {
        when(view.id) {
            R.id.avatarId, R.id.nicknameId -> when(val id = comment.user?.id) {
                null -> recyclerView.shortToastRes(R.string.such_user_not_exist)
                else -> activity.userDetail(id)
            }
            // The reply flow goes through ReplyDialogAction, which keeps this handler, the comment
            // and its row position so the row can be redrawn after sending.
            R.id.commentButtonId -> if (comment.isAuditSuccess()) recyclerView.context!!.needLogin(ReplyDialogAction(this, comment, i)) else recyclerView.shortToastRes(R.string.such_comment_reply_disabled)
            R.id.commentViewId -> when(activity.commentAdapter.getItemViewType(i)) {
                // rows of view type 54745 are not opened
                54745 -> return
                else -> if (comment.isAuditSuccess()) activity.commentDetail(comment) else recyclerView.shortToastRes(R.string.such_comment_can_not_view)
            }
            R.id.likeButtonId -> if (comment.isAuditSuccess()) activity.toggleLike(comment, view as CheckBox) else {
                (view as? CheckBox)?.isChecked = false
                recyclerView.shortToastRes(R.string.such_comment_can_not_like)
            }
        }
    }
}
