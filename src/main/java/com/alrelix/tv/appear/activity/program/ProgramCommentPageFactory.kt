/*
 * Builds a comment pager for the activity's program that fetches blocks of 10 from programService
 * and offers another block only while the adapter holds at least a full block for each page so
 * far.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.Page

class ProgramCommentPageFactory(private val activity: ProgramInfoDetailActivity) : () -> Page<Tribute<List<Comment>>> {
    override fun invoke(): Page<Tribute<List<Comment>>> {
        val p = Page(10) {
            // A load cannot start without a program id and throws instead.
            val programId = activity.program?.id ?: throw  NullPointerException()
            // The first request (it == 0) starts at offset 0, and later ones start after the
            // comments already in the adapter.
            val m = if (it == 0) 0 else this.activity.commentAdapter.items.size
            activity.programService.comments(programId, "0", m)
        }
        // another page exists only while every loaded page came back full
        p.hasNextBlock {
            (p.page + 1) * p.limit <= this.activity.commentAdapter.items.size && this.activity.commentAdapter.items.isNotEmpty()
        }
        return p
    }
}
