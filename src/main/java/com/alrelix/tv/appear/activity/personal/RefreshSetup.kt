/*
 * Prepares a page's SmartRefreshLayout: load-more is turned off, data is bound for this page
 * position, and pull-to-refresh is handed to a RefreshListener for the same layout.
 */
package com.alrelix.tv.appear.activity.personal

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RefreshSetup(private val factory: ListFragmentFactory, private val postion: Int) : (SmartRefreshLayout) -> Unit {
    override fun invoke(layout: SmartRefreshLayout) {
        with(layout) {
            setEnableLoadMore(false)
            FollowActivityUp.bindDataOf(factory.up, layout, postion)
            setOnRefreshListener(RefreshListener(factory.up, layout))
        }
    }
}
