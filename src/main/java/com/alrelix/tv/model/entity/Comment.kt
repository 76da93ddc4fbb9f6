package com.alrelix.tv.model.entity

fun Comment.applyCommentList() = this.apply {
    applyComments.forEach {
        if (it.replyType == "reply") {
            if (it.replyId == this.id) {
                it.replyToName = this.user?.nickname ?: ""
            } else {
                // A reply that is not aimed at the top comment takes its name from the sibling it
                // answers. An unknown or self-referencing replyId leaves the name empty.
                val applyComment = applyComments.firstOrNull { c -> c.id == it.replyId && c.id != it.id }
                it.replyToName = applyComment?.nickname ?: ""
            }
        }
    }
}

fun List<Comment>.commentList(): List<Comment> {
    for (it in this) {
        it.applyCommentList()
    }
    return this
}

fun Comment.isAuditSuccess(): Boolean {
    return id.isNotEmpty() && status == "1"
}
