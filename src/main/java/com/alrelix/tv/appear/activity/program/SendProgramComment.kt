/*
 * Sends a comment through a chain whose result goes to CommentRewardHandler, and at once inserts a
 * local copy at the top of the comment list and scrolls there.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.api.postComment
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.User
import java.util.ArrayList
import java.util.Date

/**
 * Posts the comment and shows it locally right away; the local insert does not wait for
 * CommentRewardHandler.
 */
class SendProgramComment(private val parentId: String,
                    private val activity: ProgramInfoDetailActivity,
                    private val text: String,
                    private val user: User) : () -> Unit {
    // 发布评论
    override operator fun invoke() {
        chain {
            val api = activity.programService
            api.postComment(activity, text, parentId, type = "0")
        }.end { CommentRewardHandler(activity)(this, it) }.call()
        // 插入评论记录到集合列表
        val comment = Comment(0, "", ArrayList(), text, Date(), "", "", 0L, user)
        // An empty list takes a plain add; otherwise the comment is inserted at index 0 so the
        // newest is first.
        if (activity.commentAdapter.items.isEmpty()) {
            activity.commentAdapter.add(comment)
        } else {
            activity.commentAdapter.add(0, comment)
        }
        // 滚动到顶部
        activity.commentList.smoothScrollToPosition(0)
    }
}
