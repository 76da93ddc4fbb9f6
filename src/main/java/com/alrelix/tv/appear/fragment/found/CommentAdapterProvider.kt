/*
 * Exposes commentAdapter as a no-argument function object, so callers obtain it by invoking the
 * provider.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.appear.adapter.commentAdapter
import com.alrelix.tv.model.entity.Comment
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

internal object CommentAdapterProvider:()->RecyclerViewAdapter<Comment> {
    override fun invoke(): RecyclerViewAdapter<Comment> {
        return commentAdapter
    }
}
