/*
 * Bridges the refresh layout's load-more callback to the activity, so each pull-up calls loadMore
 * on the playlist detail activity.
 */
package com.alrelix.tv.appear.activity.palylist

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko.constraint.layout._ConstraintLayout

internal class LoadMoreListener(private val layout: _ConstraintLayout,
                               private val  activity:PlaylistDetailActivity

) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        activity.loadMore()
    }
}
