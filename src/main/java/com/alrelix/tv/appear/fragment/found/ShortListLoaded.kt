/*
 * Handles a finished short-video page load: a successful page is appended to the fragment's list
 * and adapter, the listener gets the whole list, and the refresh layout's load-more ends.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.PageContent
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.hasMore

suspend fun FoundDetailFragment.onShortListLoaded(task: Task<Conclusion<PageContent<ShortVideo>>>,
                                                  value: Conclusion<PageContent<ShortVideo>>?) {
    if (value != null && value.success) {
        videoList.addAll(value.data.items)
        adapter?.appendItems(value.data.items)
        listener?.setVideos(videoList)
        refreshLayout?.finishLoadMore(0, true, !value.data.items.hasMore())
        refreshLayout?.setNoMoreData(!value.data.items.hasMore())
    } else {
        // A null or failed result ends load-more as unsuccessful.
        refreshLayout?.finishLoadMore(false)
    }
}
