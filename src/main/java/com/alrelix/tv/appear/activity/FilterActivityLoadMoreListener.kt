package com.alrelix.tv.appear.activity

import com.refresh.widget.layout.api.RefreshLayout
import com.refresh.widget.layout.listener.LoadMoreListener
import org.jetbrains.anko._LinearLayout

/**
 * 上拉加载更多
 */
class FilterActivityLoadMoreListener(layout: _LinearLayout, private val activity: FilterActivity) :
    LoadMoreListener {
    /**
     * Load more only asks the activity to reload; paging state is kept there.
     */
    override fun onLoadMore(it: RefreshLayout) {
        activity.reload()
    }
}
