/*
 * Handles taps inside a comment row: only a Comment with a non-empty id reacts, and both buttons
 * first pass through the activity's login gate. The reply button opens a reply dialog whose send
 * callback posts the reply, prepends a local copy to that comment's replies, and redraws the row.
 * The like button hands the tapped view to the activity's like handling.
 */
package com.alrelix.tv.appear.activity.palylist

import android.view.View
import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.ApplyComment
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.MultipleBean

internal class CommentClickListener(private val activity: PlaylistCommentActivity) : (View, Int, MultipleBean) -> Unit {
    override fun invoke(itemView: View, position: Int, bean: MultipleBean) {
        // Headers, other MultipleBean kinds and comments with an empty id are ignored, so no
        // request is made for them.
        if (bean is Comment && bean.id.isNotEmpty()) {
            when (itemView.id) {
                R.id.commentButtonId -> activity.needLogin {
                    activity.replyDialog().apply {
                        onSend { content ->
                            val name = currentUser()?.nickname ?: ""
                            activity.sendReply(bean.id, content)
                            val applyComment = ApplyComment(
                                content = content,
                                nickname = name,
                                avatar = currentUser()?.avatar
                            )
                            // The replies are copied into a mutable list and the new one is
                            // inserted at index 0, so it shows first; the field is reassigned
                            // rather than changed in place.
                            bean.applyComments = bean.applyComments.toMutableList().apply {
                                add(0, applyComment)
                            }
                            activity.adapterOf().notifyItemChanged(position)
                        }
                    }.show()
                }

                R.id.likeButtonId -> activity.needLogin {
                    // The like button view must be a CheckBox, or this cast throws.
                    activity.likeComment(bean, itemView as CheckBox)
                }
            }
        }
    }
}
