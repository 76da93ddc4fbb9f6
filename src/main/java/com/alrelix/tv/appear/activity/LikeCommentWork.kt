package com.alrelix.tv.appear.activity

import api.ServiceApi
import com.alrelix.tv.api.postLike
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.entity.Comment

class LikeCommentWork(private val activity: CommentDetailActivity, private val comment: Comment, private val preference: ServiceApi) {
    suspend operator fun invoke(): Argument {
        val serviceApi: ServiceApi = activity.serviceApi()
        // Delegates to postLike with the comment's id and the chosen preference; its result is
        // returned unchanged.
        return postLike(serviceApi, activity, 1, comment.id, preference)
    }
}
