/*
 * Returns a click handler for comment list items that dispatches on the clicked view's id: reply,
 * open the author's profile, toggle a like, or show a menu.
 */
package com.alrelix.tv.appear.fragment.found

import android.view.View
import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.isAuditSuccess
import com.alrelix.tv.support.copy

internal fun commentActionHandler(fragment: FoundCommentFragment): (View, Int, Comment) -> Unit {
    return { view, position, data ->
        when (view.id) {
            R.id.commentViewId -> {
                // Replying runs through needLogin and goes ahead only for comments where
                // isAuditSuccess returns true.
                fragment.context!!.needLogin {
                    if (data.isAuditSuccess()) {
                        fragment.reply(data, position)
                    }
                }
            }
            R.id.avatarId, R.id.nicknameId -> {
                // A comment without a user id shows a toast instead of opening a profile.
                when (val userId = data.user?.id) {
                    null -> fragment.shortToastRes(R.string.such_user_not_exist)
                    else -> fragment.requireActivity().userDetail(userId)
                }
            }
            // Like toggling is also limited to comments where isAuditSuccess returns true.
            R.id.likeButtonId -> if (data.isAuditSuccess()) {
                fragment.toggleLike(data, view as CheckBox)
            }
            R.id.commentContentId -> {
                fragment.commentMenu.show(view) {
                    when (it.id) {
                        R.id.replyId -> fragment.reply(data, position)
                        R.id.copyId -> fragment.requireActivity().copy(data.content.orEmpty())
                        // The safe cast yields null when the host is not FoundDetailActivity, so
                        // reporting then does nothing.
                        R.id.reportId -> fragment.requireActivity().needLogin {
                            (fragment.requireActivity() as? FoundDetailActivity)?.openCommentReply(
                                data.id,
                                3
                            )
                        }
                    }
                    // The menu is dismissed after any selected item, including ids that no branch
                    // matches.
                    fragment.commentMenu.dismiss()
                }
            }
        }
    }
}
