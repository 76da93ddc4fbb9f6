/*
 * Fills the list from the first page of comments: on success, the playlist header goes first, then
 * the converted comments, replacing all adapter items, and load-more follows pages().hasNext. On
 * failure, any server message is toasted.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.model.entity.commentList

internal fun PlaylistCommentActivity.applyLoadedComments(target: Playlist, tribute: Tribute<List<Comment>>?) {
    if (tribute?.success == true) {
        // A successful result with null data leaves the list and load-more state unchanged.
        tribute.data?.value?.also { comments ->
            val collect = ArrayList<MultipleBean>()
            collect.add(createHeader(target))
            collect.addAll(comments.commentList())
            adapterOf().setItems(collect)
            refreshLayout().setEnableLoadMore(pages().hasNext)
        }
    } else {
        tribute?.message?.also {
            shortToastText(it)
        }
    }
}
