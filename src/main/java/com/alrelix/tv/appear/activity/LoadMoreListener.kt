/*
 * Load-more listener that asks the activity to load further videos; of its constructor arguments,
 * only the activity is kept.
 */
package com.alrelix.tv.appear.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout._ConstraintLayout

class LoadMoreListener(layout: _ConstraintLayout, private val activity: SearchFoundActivity, context: AnkoContext<SearchFoundActivity>) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        // Unlike refresh, the page is not reset here, so loading continues from the current page
        // state.
        activity.loadVideos()
    }
}
