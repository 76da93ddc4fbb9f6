/*
 * Opens the detail page of a tapped comment row by the same rule CommentChildClick applies to the
 * row view: rows of view type 54745 do nothing, and a comment that failed audit shows a toast
 * instead.
 */
package com.alrelix.tv.appear.activity.program

import android.view.View
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commentDetail
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.isAuditSuccess
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class ProgramInfoDetailItemClick(val recyclerView: _RecyclerView, val activity: ProgramInfoDetailActivity) : (View, Int, Comment) -> Unit {
    override fun invoke(view: View, i: Int, comment: Comment) {
        // rows of view type 54745 are not opened
        when(activity.commentAdapter.getItemViewType(i)) {
            54745 -> return
            else -> if (comment.isAuditSuccess()) activity.commentDetail(comment) else recyclerView.shortToastRes(R.string.such_comment_can_not_view)
        }
    }
}
