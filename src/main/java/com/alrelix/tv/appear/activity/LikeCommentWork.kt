package com.alrelix.tv.appear.activity

import api.ServiceApi
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.entity.Comment

class LikeCommentWork(private val activity: CommentDetailActivity, private val comment: Comment, private val preference: ServiceApi.Preference) {
    suspend operator fun invoke(): Argument {
        val serviceApi: ServiceApi = activity.serviceApi()
        // Delegates to postPreference with the comment's id and the chosen preference; its result is
        // returned unchanged.
        return serviceApi.postPreference(activity, 1, comment.id, preference)
    }
}
