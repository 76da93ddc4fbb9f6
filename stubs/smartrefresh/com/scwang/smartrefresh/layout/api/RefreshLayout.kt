// Stands in for SmartRefreshLayout 1.x (not served by Maven Central): the refresh layout the listeners receive.
package com.scwang.smartrefresh.layout.api

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

interface RefreshLayout {
    val refreshHeader: RefreshHeader?
    fun setRefreshHeader(header: RefreshHeader): RefreshLayout
    fun setRefreshFooter(footer: RefreshFooter): RefreshLayout
    fun setEnableRefresh(enabled: Boolean): RefreshLayout
    fun setEnableLoadMore(enabled: Boolean): RefreshLayout
    fun setEnableAutoLoadMore(enabled: Boolean): RefreshLayout
    fun setNoMoreData(noMoreData: Boolean): RefreshLayout
    fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout
    fun autoRefresh(): Boolean
    fun finishRefresh(): RefreshLayout = finishRefresh(true)
    fun finishRefresh(success: Boolean): RefreshLayout
    fun finishRefresh(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout = finishRefresh(success).setNoMoreData(noMoreData)
    fun finishLoadMore(): RefreshLayout = finishLoadMore(true)
    fun finishLoadMore(success: Boolean): RefreshLayout = finishLoadMore(0, success, false)
    fun finishLoadMore(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout
}
