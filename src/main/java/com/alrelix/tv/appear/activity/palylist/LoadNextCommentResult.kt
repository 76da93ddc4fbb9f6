/*
 * Appends a later page of comments and ends the load-more spinner; a failure toasts any message
 * and ends loading as unsuccessful.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Comment

internal fun PlaylistCommentActivity.applyNextComments(tribute: Tribute<List<Comment>>?) {
    if (tribute?.success == true) {
        tribute.data?.value?.also { comments ->
            adapterOf().addItems(comments)
            refreshLayout().finishLoadMore()
            // An empty page turns off load-more even when pages().hasNext is true.
            refreshLayout().setEnableLoadMore(pages().hasNext && comments.isNotEmpty())
        }
    } else {
        tribute?.message?.also {
            shortToastText(it)
        }
        refreshLayout().finishLoadMore(false)
    }
}
