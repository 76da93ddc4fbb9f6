/*
 * Extension functions set each reply's replyToName by matching its replyId against the parent
 * comment or against sibling replies. The data classes hold a comment, its replies and the
 * attached user and content. The functions change the given objects and return them, so callers
 * see the changes in place.
 */
package com.alrelix.tv.model.entity

import java.io.Serializable
import java.util.Date

/**
 * Only replies whose replyType is "reply" are touched. A reply that points at another reply takes
 * that sibling's nickname. An unmatched or self-pointing replyId gives an empty name.
 */
fun Comment.applyCommentList() = this.apply {
    applyComments.forEach {
        if (it.replyType == "reply") {
            if (it.replyId == this.id) {
                it.replyToName = this.user?.nickname ?: ""
            } else {
                val applyComment = applyComments.firstOrNull { c -> c.id == it.replyId && c.id != it.id }
                it.replyToName = applyComment?.nickname ?: ""
            }
        }
    }
}

/**
 * Returns the same list it was given, not a copy.
 */
fun List<Comment>.commentList(): List<Comment> {
    for (it in this) {
        it.applyCommentList()
    }
    return this
}

fun Comment.isAuditSuccess(): Boolean {
    return id.isNotEmpty() && status == "1"
}

data class Comment(
    var likeCount: Int = 0,
    val id: String = "",
    var applyComments: List<ApplyComment> = mutableListOf(),
    val content: String? = null,
    val createdAt: Date? = null,
    val status: String = "",
    val commentId: String? = null,
    val updatedAt: Long = 0,
    val user: User? = null,
    var preference: Int = 0,
    val programme: Program? = null,
    val playlist: Playlist? = null,
    val shortVideo: ShortVideo? = null
) : SerialParcelable, MultipleBean {
    override var dataType: Int = 0

    companion object {
        @JvmField
        val CREATOR = SerialCreator<Comment>()
    }
}

data class ApplyComment(
    var likeCount: Int = 0,
    val status: String = "",
    val avatar: String? = null,
    val commentId: String = "",
    val content: String? = null,
    val createdAt: Long = 0,
    val auditStatus: String = "",
    val nickname: String? = null,
    val replyId: String = "",
    val replyType: String = "",
    var replyToName: String? = null,
    val updatedAt: Long = 0,
    val id: String = "",
    var preference: Int = 0,
    val user: User? = null
) : Serializable
