/*
 * Handles a further page of comments: on success the page is appended to the adapter, and
 * load-more ends with no-more-data set when the page reports nothing further; failure toasts any
 * message and ends load-more as failed.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Comment
import com.alrelix.tv.model.entity.commentList
import com.alrelix.tv.model.hasMore

class LoadNextCommentHandler(private val fragment: FoundCommentFragment) :
    (Task<Tribute<List<Comment>>>, Tribute<List<Comment>>?) -> Unit {
    override fun invoke(task: Task<Tribute<List<Comment>>>, result: Tribute<List<Comment>>?) {
        if (result != null && result.success) {
            // A successful result with null data leaves the refresher's load-more state untouched.
            result.data.value?.let {
                fragment.commentAdapter().addItems(it.commentList())
                fragment.refresher()
                    ?.finishLoadMore(0, true, !it.hasMore())
            }
        } else {
            result?.message?.let {
                fragment.shortToastText(it)
            }
            fragment.refresher()?.finishLoadMore(false)
        }
    }
}
