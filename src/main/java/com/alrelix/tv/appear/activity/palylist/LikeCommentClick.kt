/*
 * Updates a comment's like state locally from the checkbox's current checked state, then posts the
 * matching preference for that comment id in a coroutine without waiting for the reply.
 */
package com.alrelix.tv.appear.activity.palylist

import android.widget.CheckBox
import com.alrelix.rely.launchCoroutine
import api.ServiceApi
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.support.formatCompactCount

internal class LikeCommentClick(private val activity: PlaylistCommentActivity, private val checkBox: CheckBox, private val comment: Comment) : () -> Unit {
    override fun invoke() {
        val selected = checkBox.isChecked
        val preference = if (selected) ServiceApi.Preference.ToLike else ServiceApi.Preference.ToUnlike
        comment.preference = preference.value
        // For example, a count of 9 becomes 10 when checked and goes back to 9 when unchecked.
        comment.likeCount = if (selected) comment.likeCount + 1 else comment.likeCount - 1
        checkBox.text = comment.likeCount.formatCompactCount()
        launchCoroutine {
            activity.serviceApi.postPreference(activity, 1, comment.id, preference)
        }
    }
}
