/*
 * Builds the adapter for the reply list of a CommentDetailView and is run once, as the initializer
 * of that view's lazy applyCommentAdapter. A tap on a row's avatar or nickname opens that author's
 * user detail. A tap on the like checkbox goes back through the view's companion to
 * likeApplyComment once needLogin lets it through.
 */
package com.alrelix.tv.appear.view.comment

import android.content.Context
import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.adapter.commentDetailAdapter
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

class ApplyCommentAdapterFactory(
    private val view: CommentDetailView,
    private val context: Context
) : () -> RecyclerViewAdapter<ApplyComment> {

    override fun invoke(): RecyclerViewAdapter<ApplyComment> {
        // The adapter comes from the view's reply RecyclerView, so this can only run after the
        // view's init block has built that list.
        val adapter = CommentDetailView.applyListOf(view).commentDetailAdapter

        adapter.onChildClick(intArrayOf(
            R.id.likeButtonId,
            R.id.avatarId,
            R.id.nicknameId
        )) { widget, _, item ->
            when (widget.id) {
                R.id.avatarId, R.id.nicknameId -> item.user?.let { context.userDetail(it) }
                R.id.likeButtonId -> {
                    // A reply with an empty id can't be liked, so a toast is shown and the handler
                    // returns without changing the checkbox.
                    if (item.id.isEmpty()) {
                        view.shortToastRes(R.string.such_comment_can_not_like)
                        return@onChildClick
                    }

                    (widget as? CheckBox)?.also { box ->
                        context.needLogin {
                            CommentDetailView.likeApplyCommentOf(view, item, box)
                        }

                        // The click has already toggled the box, so a logged-out user sees it
                        // reset to unchecked.
                        if (isLoggedIn().not()) {
                            box.isChecked = false
                            return@onChildClick
                        }
                    }
                }
            }
        }

        return adapter
    }
}
