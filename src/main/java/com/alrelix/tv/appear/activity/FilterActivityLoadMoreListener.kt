package com.alrelix.tv.appear.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko._LinearLayout

/**
 * 上拉加载更多
 */
class FilterActivityLoadMoreListener(layout: _LinearLayout, private val activity: FilterActivity) :
    OnLoadMoreListener {
    /**
     * Load more only asks the activity to reload; paging state is kept there.
     */
    override fun onLoadMore(it: RefreshLayout) {
        activity.reload()
    }
}
