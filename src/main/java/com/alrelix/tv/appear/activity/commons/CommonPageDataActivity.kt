/*
 * Loads list data page by page into a pull-to-refresh list, with subclasses giving the page size,
 * the adapter and the api call. ui() builds the adapter and sends refresh and load-more gestures
 * to one shared chain, and uiCreated() shows the empty cover and starts the first refresh. Each
 * run of the chain fetches the next page off the main thread, adds its items and ends the matching
 * indicator. The adapter's data-change callback shows or hides the empty cover.
 */
package com.alrelix.tv.appear.activity.commons

import android.graphics.Color
import app.util.Log2
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import app.ui.cover.EmptyCover
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.recyclerview.v7._RecyclerView

/**
 * 带分页数据加载的页面抽象类.
 */
abstract class CommonPageDataActivity<T> : CommonRefreshListActivity() {

	private val IS_REFRESH = "isRefresh"

	protected abstract val pageLimit: Int
	protected val blankCover by lazy { EmptyCover(this) }
	protected lateinit var pageDataAdapter: RecyclerViewAdapter<T>
	//分页
	protected val page by lazy { createPage(pageLimit) }
	private val loader: Chain<Unit> by lazy {
		chain {
			// A refresh starts over from the first page and drops the shown items before fetching.
			if (IS_REFRESH.take(true)) {
				page.reset()
				pageDataAdapter.clear()
			}
			runOn {
				page.next()?.also { Log2.debug(it.toString(), "PAGEDATA") }
			}
		}.end { data ->
			if (data != null && data.success) {
				// The cast assumes the data is a SingleData holding the list, and a null value
				// adds no items.
				@Suppress("UNCHECKED_CAST")
				pageDataAdapter.addItems((data.data as SingleData<List<T>>).value
						?: ArrayList<T>())
				refreshLayout.setEnableLoadMore(page.hasNext)
				finish(IS_REFRESH.take(true))
			} else {
				finish(IS_REFRESH.take(true), false)
			}
		}.apply {
			// After 15 seconds, or on failure, a toast is shown and the gesture ends as failed.
			onTimeout(15000L) {
				shortToastRes(R.string.timeout_request)
				finish(IS_REFRESH.take(true), false)
			}
			onFailure { _, _ ->
				shortToastRes(R.string.get_failed)
				finish(IS_REFRESH.take(true), false)
			}
		}
	}

	override fun uiCreated() {
		super.uiCreated()
		with(refreshLayout) {
			backgroundColor = Color.WHITE
			blankCover.attachTo(this)
		}
		blankCover.show()
		refresh()
	}

	override fun _RecyclerView.ui() {
		refreshLayout.backgroundColor = Color.WHITE
		refreshLayout.setEnableLoadMore(true)
		refreshLayout.setOnRefreshListener { refresh() }
		refreshLayout.setOnLoadMoreListener { loadMore() }
		pageDataAdapter = creatPageDataAdapter()
		pageDataAdapter.onDataChange {
			if (it.isEmpty()) blankCover.show()
			else if (blankCover.isShowing) blankCover.hide()
		}
	}

	protected abstract fun _RecyclerView.creatPageDataAdapter(): RecyclerViewAdapter<T>

	protected open fun createPage(pageLimit: Int): Page<Tribute<List<T>>> {
		val page = Page<Tribute<List<T>>>(pageLimit) {
			api(it)
		}
		// More pages are allowed only while the items fill every page so far: with page 2 and
		// limit 20, 40 items allow more, but 35 do not.
		page.hasNextBlock {
			//限制有无更多
			pageDataAdapter.items.isNotEmpty() && page.page * page.limit <= pageDataAdapter.items.size
		}
		return page
	}

	protected abstract suspend fun api(page: Int): Tribute<List<T>>

	//刷新拉取
	protected fun refresh() {
		loader.call(mainDispatcher(), IS_REFRESH to true)
	}

	//加载更多
	protected fun loadMore() {
		loader.call(mainDispatcher(), IS_REFRESH to false)
	}

	//结束刷新或加载
	private fun finish(isRefresh: Boolean, success: Boolean = true) {
		// The flag picks which indicator to stop, and success tells the layout whether the load
		// worked.
		if (isRefresh) refreshLayout.finishRefresh(success)
		else refreshLayout.finishLoadMore(success)
	}
}
