/*
 * Handles a tap on a reply's like box by updating its count, preference and label locally first,
 * then posting the preference in a coroutine.
 */
package com.alrelix.tv.appear.activity

import android.widget.CheckBox
import com.alrelix.rely.launchCoroutine
import api.ServiceApi
import com.alrelix.tv.model.entity.ApplyComment
import app.home.formatCount

class LikeReplyClick(private val activity: CommentDetailActivity, private val checkBox: CheckBox, private val comment: ApplyComment) : () -> Unit {
    override fun invoke() {
        // isChecked is taken as the new state: checked adds one, so 5 becomes 6; unchecked
        // subtracts one.
        val isLike = checkBox.isChecked
        comment.likeCount += if (isLike) {
            1
        } else {
            -1
        }
        val preference = if (isLike) {
            ServiceApi.Preference.ToLike
        } else {
            ServiceApi.Preference.ToUnlike
        }
        comment.preference = preference.value
        checkBox.text = formatCount(comment.likeCount)
        launchCoroutine {
            LikeReplyRequest(activity, comment, preference).invoke(this)
        }
    }
}
