/*
 * Toggles a like on a program comment: it updates the comment and the checkbox label locally
 * first, then posts the matching preference to the server in a coroutine, without waiting for or
 * checking the result.
 */
package com.alrelix.tv.appear.activity.program

import android.widget.CheckBox
import api.ServiceApi
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.rely.launchCoroutine

class LikeCommentListener(private val activity: ProgramInfoDetailActivity,
                          private val checkBox: CheckBox,
                          private val comment: Comment) : () -> Unit {
    // 点赞节目评论
    override operator fun invoke() {
        val checked = checkBox.isChecked
        val preference = if (checked) ServiceApi.Preference.ToLike else ServiceApi.Preference.ToUnlike
        // 将结果写回数据集对象
        comment.preference = preference.value
        // The count follows the checkbox: for example, 5 becomes 6 when checked and goes back to 5
        // when unchecked.
        if (checked) {
            comment.likeCount++
        } else {
            comment.likeCount--
        }
        checkBox.text = comment.likeCount.formatCompactCount()
        // 请求服务器记录点赞信息
        launchCoroutine {
            val api = activity.serviceApi
            api.postPreference(activity, 1, comment.id, preference)
        }
    }
}
