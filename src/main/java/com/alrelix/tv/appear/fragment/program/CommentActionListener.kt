/*
 * Routes clicks on a comment list item to actions of the owning DetailCommentFragment, chosen by
 * the clicked view's id. Avatar and nickname open the author's details, the content opens an
 * options menu for copy, reply and report, and the reply and like buttons hand off to the
 * fragment. Opening or liking a comment first requires isAuditSuccess, otherwise a toast explains
 * the refusal. The position i is passed through unchanged to reply.
 */
package com.alrelix.tv.appear.fragment.program

import android.view.View
import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commentDetail
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.view.dialog.ReportDialog
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.isAuditSuccess
import com.alrelix.tv.support.copy

/**
 * 评论列表的 item 各按钮的点击事件
 */
internal class CommentActionListener(
    private val fragment: DetailCommentFragment
) : (View, Int, Comment) -> Unit {
    override fun invoke(view: View, i: Int, comment: Comment) {
        when (view.id) {
            // A null user or user id skips the also block and falls through to the elvis toast.
            R.id.avatarId, R.id.nicknameId -> comment.user?.id?.also {
                fragment.requireActivity().userDetail(it)
            } ?: fragment.shortToastRes(R.string.such_user_not_exist)

            R.id.commentViewId -> if (comment.isAuditSuccess()) {
                fragment.requireActivity().commentDetail(comment)
            } else {
                fragment.shortToastRes(R.string.such_comment_can_not_view)
            }

            R.id.commentButtonId -> fragment.reply(comment, i)

            R.id.commentContentId -> {
                val options = fragment.optionsDialog
                options.show(view) {
                    when (it.id) {
                        R.id.copyId -> fragment.requireActivity().copy(comment.content.orEmpty())

                        R.id.replyId -> fragment.reply(comment, i)

                        R.id.reportId -> fragment.requireActivity().needLogin {
                            // Nothing is reported when the comment has no id.
                            comment.id?.let { id ->
                                fragment.reportDialog.show(ReportDialog.ReportOption(3, id))
                            }
                        }
                    }
                    // Runs after whichever option was picked, so the menu closes even when the
                    // chosen id matches no branch.
                    fragment.optionsDialog.dismiss()
                }
            }

            R.id.likeButtonId -> if (comment.isAuditSuccess()) {
                // The clicked view is cast to CheckBox here, so the like button must be one.
                fragment.likeComment(view as CheckBox, comment)
            } else {
                fragment.shortToastRes(R.string.such_comment_can_not_like)
            }
        }
    }
}
