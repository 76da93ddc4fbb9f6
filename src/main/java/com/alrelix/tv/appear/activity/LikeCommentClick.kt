/*
 * Toggles a comment's like from a checkbox: sets the comment's preference and like count locally,
 * shows the new count, then sends the preference to the server in a coroutine through
 * LikeCommentWork.
 */
package com.alrelix.tv.appear.activity

import android.widget.CheckBox
import com.alrelix.rely.launchCoroutine
import api.ServiceApi
import com.alrelix.tv.model.entity.Comment
import app.home.formatCount

class LikeCommentClick(private val activity: CommentDetailActivity, private val checkBox: CheckBox, private val comment: Comment) : () -> Unit {
    override fun invoke() {
        val isChecked = checkBox.isChecked
        val preference = if (isChecked) ServiceApi.Preference.ToLike else ServiceApi.Preference.ToUnlike
        comment.preference = preference.value
        // The count changes locally before the request is sent; checking turns 4 into 5,
        // unchecking turns 4 into 3.
        comment.likeCount = if (isChecked) comment.likeCount + 1 else comment.likeCount - 1
        checkBox.text = formatCount(comment.likeCount)
        launchCoroutine {
            // 将点赞状态提交到服务器
            LikeCommentWork(activity, comment, preference).invoke()
        }
    }
}
