package com.alrelix.tv.appear.fragment.program

import android.view.View
import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.chainAction
import com.alrelix.tv.appear.activity.openUserProfile
import com.alrelix.tv.appear.view.dialog.ReportDialog
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.isAuditSuccess
import com.alrelix.tv.support.copyToClipboard

/**
 * 评论列表的 item 各按钮的点击事件
 */
internal class CommentActionListener(
    private val fragment: DetailCommentFragment
) : (View, Int, Comment) -> Unit {
    override fun invoke(view: View, i: Int, comment: Comment) {
        when (view.id) {
            // A missing user or user id shows a "user not exist" toast instead of opening a
            // profile.
            R.id.avatarId, R.id.nicknameId -> comment.user?.id?.also {
                fragment.requireActivity().openUserProfile(it)
            } ?: fragment.shortToastRes(R.string.such_user_not_exist)

            R.id.commentViewId -> if (comment.isAuditSuccess()) {
                DetailCommentFragment.commentPanel(fragment).showComment(comment)
            } else {
                fragment.shortToastRes(R.string.such_comment_can_not_view)
            }

            R.id.commentButtonId -> DetailCommentFragment.reply(fragment, comment, i)

            R.id.commentContentId -> {
                val options = DetailCommentFragment.optionsDialog(fragment)
                options.showAt(view) {
                    when (it.id) {
                        R.id.copyId -> fragment.requireActivity().copyToClipboard(comment.content)

                        R.id.replyId -> DetailCommentFragment.reply(fragment, comment, i)

                        R.id.reportId -> fragment.requireActivity().chainAction {
                            // The report option is null when no program or program id is loaded.
                            DetailCommentFragment.reportDialog(fragment).setOption(
                                DetailCommentFragment.program(fragment)?.id?.let { id ->
                                    ReportDialog.ReportOption(1, id)
                                }
                            )
                            DetailCommentFragment.reportDialog(fragment).show()
                        }
                    }
                    // Runs after whichever option was picked, including an unmatched id, so the
                    // options menu closes on every selection.
                    DetailCommentFragment.optionsDialog(fragment).dismiss()
                }
            }

            R.id.likeButtonId -> if (comment.isAuditSuccess()) {
                // The cast throws ClassCastException if this id ever belongs to a view that is not
                // a CheckBox.
                DetailCommentFragment.likeComment(fragment, comment, (view as CheckBox))
            } else {
                fragment.shortToastRes(R.string.such_comment_can_not_like)
            }
        }
    }
}
