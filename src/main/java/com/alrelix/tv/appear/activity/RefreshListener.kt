/*
 * Answers a load-more gesture by asking the search screen to reload its hot-search data.
 */
package com.alrelix.tv.appear.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko._LinearLayout

class RefreshListener(layout: _LinearLayout, private val activity: SearchActivity) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        activity.loadHotSearch()
    }
}
