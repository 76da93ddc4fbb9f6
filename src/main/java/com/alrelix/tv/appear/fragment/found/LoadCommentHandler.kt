/*
 * Handles the first page of comments. On success it attaches the adapter, shows the fragment's
 * current comments followed by the loaded ones, and sets the no-more-data flag. On failure it
 * toasts any server message and ends load-more as failed.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.commentList
import com.alrelix.tv.model.hasMore

class LoadCommentHandler(private val fragment: FoundCommentFragment) :
    (Task<Tribute<List<Comment>>>, Tribute<List<Comment>>?) -> Unit {
    override fun invoke(task: Task<Tribute<List<Comment>>>, result: Tribute<List<Comment>>?) {
        if (result != null && result.success) {
            // Null data becomes an empty list, so a success with no data still rebuilds the list
            // from the existing comments.
            val source = result.data.value.let { it ?: ArrayList() }
            fragment.recyclerView()?.adapter = fragment.commentAdapter()
            val newSource = ArrayList<Comment>()
            newSource.addAll(fragment.comments())
            newSource.addAll(source.commentList())
            fragment.commentAdapter().setItems(newSource)
            // The flag comes from the combined list, not from the loaded page alone.
            fragment.refresher()
                ?.setNoMoreData(!newSource.hasMore())
        } else {
            result?.message?.let {
                fragment.shortToastText(it)
            }
            fragment.refresher()?.finishLoadMore(false)
        }

    }
}
