/*
 * Applies a like or unlike optimistically: the comment's preference, its count and the check box
 * label change at once, then the preference is posted to the server in a coroutine whose result is
 * not checked.
 */
package com.alrelix.tv.appear.fragment.found

import android.widget.CheckBox
import api.ServiceApi
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.rely.launchCoroutine

class LikeCommentAction(
    private val fragment: FoundCommentFragment,
    private val isLike: Boolean,
    private val comment: Comment,
    private val checkBox: CheckBox
) : () -> Unit {
    override fun invoke() {
        val preference: ServiceApi.Preference = if (isLike) ServiceApi.Preference.ToLike else ServiceApi.Preference.ToUnlike
        comment.preference = preference.value
        // Liking takes a count of 10 to 11, and unliking takes it to 9.
        comment.likeCount += if (isLike) 1 else -1
        //同步展示点赞信息到界面
        checkBox.text = comment.likeCount.formatCompactCount()
        //还要告知接口
        launchCoroutine {
            fragment.api().postPreference(fragment.context, 1, comment.id, preference)
        }
    }

}
