/*
 * Links the refresh layout's load-more gesture to the playlist activity. All the page-loading work
 * happens in the activity's loadMore.
 */
package com.alrelix.tv.appear.activity.personal

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko.constraint.layout._ConstraintLayout

class LoadMoreListener(
    private val layout: _ConstraintLayout,
    private val activity: MyPlaylistActivity
): OnLoadMoreListener {

    override fun onLoadMore(it: RefreshLayout) {
        activity.loadMore()
    }

}
