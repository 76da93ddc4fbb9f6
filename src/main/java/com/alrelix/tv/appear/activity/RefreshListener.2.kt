/*
 * Pull-to-refresh handler that throws away the current results and reloads them.
 */
package com.alrelix.tv.appear.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout._ConstraintLayout

class RefreshListener(layout: _ConstraintLayout, private val activity: SearchFoundActivity, context: AnkoContext<SearchFoundActivity>) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        // Paging is reset and datas emptied, with the adapter notified right away so the list
        // shows nothing until loadVideos supplies new results.
        activity.page.reset()
        activity.datas.clear()
        activity._foundListAdapter.notifyDataSetChanged()
        activity.loadVideos()
    }
}
