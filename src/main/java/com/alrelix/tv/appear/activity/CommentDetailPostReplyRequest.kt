/*
 * Posts the given text as a reply to a comment via the activity's program API; the Box argument
 * goes unused.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.chain.Box
import com.alrelix.tv.api.postApplyComment
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.IntergralResult

class CommentDetailPostReplyRequest(private val comment: Comment, private val activity: CommentDetailActivity, private val text: String) : suspend (Box) -> Conclusion<IntergralResult> {
    override suspend operator fun invoke(box: Box): Conclusion<IntergralResult> {
        // A missing current user sends an empty user id; the target type is "comment".
        return activity.programApi().postApplyComment(activity, text, currentUser()?.id ?: "", "comment", comment.id, comment.id)
    }
}
