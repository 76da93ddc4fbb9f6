/*
 * Load-more listener that asks the activity to reload and ignores the RefreshLayout it is given.
 */
package com.alrelix.tv.appear.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/**
 * 上拉加载更多
 */
class FilterActivityLoadMoreListener(private val activity: FilterActivity) :
    OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        activity.reload()
    }
}
