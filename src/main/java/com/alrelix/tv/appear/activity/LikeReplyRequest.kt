/*
 * Sends a like or unlike preference for a reply through the activity's actionService and returns
 * the resulting Argument; LikeReplyClick invokes it in a coroutine, and the scope goes unused.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.api.postPreference

import api.ServiceApi
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.entity.ApplyComment
import kotlinx.coroutines.CoroutineScope

class LikeReplyRequest(private val activity: CommentDetailActivity, private val comment: ApplyComment, private val preference: ServiceApi.Preference) : suspend (CoroutineScope) -> Argument {
    override suspend operator fun invoke(scope: CoroutineScope): Argument {
        return activity.actionService.postPreference(activity, 2, comment.id, preference)
    }
}
