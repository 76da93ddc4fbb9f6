/*
 * Shows the user's trends as a paged list fetched ten at a time, with pull-to-refresh, load-more
 * and confirmed deletion of single items. The _RecyclerView.ui builder creates the adapter and
 * wires the listeners, and uiCreated then attaches the empty cover and starts the first refresh.
 * _trendAdapter is lateinit and only assigned in that builder, so it must run before uiCreated or
 * the loader. refresh and loadMore run one shared loader chain, and the flag they pass decides
 * both whether the list is reset and which indicator finish closes.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import api.ApiService
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.adapter.trendAdapter
import app.ui.cover.EmptyCover
import com.alrelix.tv.appear.view.dialog.AlertAnkoDialog
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Trend
import com.alrelix.tv.model.hasMore
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.topPadding

class TrendActivity : CommonRefreshListActivity() {
    private val userService by lazy { createService(ApiService::class) }

    private val blankCover by lazy { EmptyCover(this) }

    private val alertDialog by lazy { AlertAnkoDialog(this, getString(R.string.conferm_to_delete)) }

    private val page by lazy {
        Page<Tribute<List<Trend>>>(10) {
            userService.dynamic(page = it)
        }.apply {
            hasNextBlock {
                // More pages exist only if the list holds at least (page + 1) * limit items: at
                // page 0 with limit 10, ten items give true and seven give false.
                if (_trendAdapter.items.isEmpty() || (this.page + 1) * limit > _trendAdapter.items.size) false else true
            }
        }
    }

    private lateinit var _trendAdapter: RecyclerViewAdapter<Trend>

    private val loader by lazy {
        chain {
            // On a refresh the page counter and the adapter are cleared before fetching, so
            // results replace the list instead of appending.
            if (REFRESH_KEY.take(true)) {
                page.reset()
                _trendAdapter.clear()
            }
            runOn { page.next() }
        }.end {
            // A null or failed response closes the matching indicator as failed and leaves the
            // list unchanged.
            if (it == null || !it.success) {
                finish(REFRESH_KEY.take(true), false)
                return@end
            }
            // Null data counts as an empty batch.
            val data = it.data.value ?: arrayListOf()
            _trendAdapter.addItems(data)
            // The batch itself decides whether load-more stays enabled.
            refreshLayout.setEnableLoadMore(data.hasMore())
            finish(REFRESH_KEY.take(true))
        }.onTimeout(15 * 1000) {
            shortToastText(this@TrendActivity, getString(R.string.timeout_request))

            finish(REFRESH_KEY.take(true), false)
        }.onFailure { _, _ ->
            shortToastText(this@TrendActivity, getString(R.string.get_failed))

            finish(REFRESH_KEY.take(true), false)
        }
    }

    /**
     * loader is lazy, so this key is already initialised when the chain first runs.
     */
    private val REFRESH_KEY = "isRefresh"

    override val pageName = "trends"

    override fun uiCreated() {
        header.setImmersive()
        header.setTitle(getString(R.string.my_dynamic))

        blankCover.attachTo(refreshLayout)
        _trendAdapter.run {
            onDataChange {
                if (it.isEmpty()) {
                    blankCover.show()
                } else {
                    if (blankCover.isShowing) {
                        blankCover.hide()
                    }
                }
            }
        }

        // Load-more starts from the page's state before anything has been fetched.
        refreshLayout.setEnableLoadMore(page.hasNext)
        refreshLayout.setEnableRefresh(true)

        refresh()
    }

    override fun _RecyclerView.ui() {
        backgroundColor = 0xFFF7F7F7.toInt()
        topPadding = dip(11)

        trendAdapter.apply {
            onChildClick(intArrayOf(R.id.deleteId)) { view, pos, trend ->
                if (view.id == R.id.deleteId) {//删除
                    alertDialog.okBlock {
                        // Items without an id are never deleted, and pos is the position at click
                        // time.
                        trend.id?.run { deleteTrend(this, pos) }
                    }
                    alertDialog.show()
                }
            }

            // This is the only place the lateinit adapter gets its value.
            _trendAdapter = this
        }

        // Refresh is off while the view is built and is switched on again in uiCreated.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadMore()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refresh()
            }
        })
    }

    fun deleteTrend(trendId: String, pos: Int) {
        val dynamicIds = arrayListOf(trendId)
        loading.show()

        // A new chain is built for each delete and destroyed in onFinally.
        chain {
            runOn { userService.deleteDynamic(
                    jsonBody("dynamic_ids" to dynamicIds, "all" to false)) }
        }.end {
            if (it.success) {
                // The removal uses the captured pos, so the list must not change between the click
                // and the reply.
                _trendAdapter.removeAt(pos)
            } else {
                shortToastText(this@TrendActivity, it.message)
            }
        }.onFailure { _, _ ->
            shortToastText(this@TrendActivity, getString(R.string.get_failed))
        }.onTimeout(15 * 1000) {
            shortToastText(this@TrendActivity, getString(R.string.timeout_request))
        }.onFinally {
            // The loading view is dismissed on every outcome: success, failure or timeout.
            loading.dismiss()
            it.destory()
        }.call(mainDispatcher())
    }

    fun finish(isRefresh: Boolean, success: Boolean = true) {
        // Only the indicator that started the load is closed.
        if (isRefresh) {
            refreshLayout.finishRefresh(success)
        } else {
            refreshLayout.finishLoadMore(success)
        }
    }

    fun loadMore() {
        loader.call(mainDispatcher(), REFRESH_KEY to false)
    }

    fun refresh() {
        loader.call(mainDispatcher(), REFRESH_KEY to true)
    }
}
