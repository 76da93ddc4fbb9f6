/*
 * Shows a user's followers as a paged list with pull-to-refresh and load-more. One lazily built
 * task asks the shared page object for its next page. getFans cancels that task, resets the page
 * and replaces the adapter's items. loadMoreFans appends the next page instead. Each method sets
 * the task's done handler just before executing it. The adapter's data-change callback shows or
 * hides the blank cover, and uiCreated must set userId and the adapter before the first fetch.
 */
package com.alrelix.tv.appear.fragment

import android.os.Bundle
import android.widget.Toast
import com.alrelix.http.createService
import com.alrelix.http.await
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.ApiService
import com.alrelix.tv.app
import com.alrelix.tv.appear.adapter.fansAdapter
import com.alrelix.tv.appear.fragment.commons.RefreshListFragment
import app.ui.cover.EmptyCover
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.hasMore
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.toast

class FansFragment : RefreshListFragment() {
    /**
     * The service is only created on first access through the delegate below.
     */
    private val userServiceLazy = lazy { createService(ApiService::class) }
    private val userService by userServiceLazy
    private lateinit var _fansAdapter: RecyclerViewAdapter<Follow>
    private var userId = ""
    /**
     * Built lazily because it needs the activity, which is available only after attach.
     */
    private val blankCoverLazy = lazy {
        EmptyCover(requireActivity())
    }
    private val blankCover by blankCoverLazy
    /**
     * The fetch block reads userId when it runs, not when it is built. Example for the more-pages
     * check: page 1 with limit 10 and 20 items gives (1+1)*10 = 20 <= 20, so another page is
     * offered.
     */
    private val pageLazy = lazy {
        Page(10) {
            (userService.followers(userId, it)).await()
        }.also {
            // a further page exists only while every loaded page came back full
            it.hasNextBlock { _fansAdapter.items.isNotEmpty() && (it.page + 1) * it.limit <= _fansAdapter.items.size }
        }
    }
    private val page by pageLazy
    /**
     * Refresh and load-more share this task, so a run returns whichever page follows the page
     * object's current position.
     */
    private val taskLazy = lazy {
        task {
            page.next()
        }.also {
            // A timeout or failure closes the load-more footer as unsuccessful. The finally block
            // ends the refresh animation in every case.
            it.timeout {
                context?.let {
                    Toast.makeText(it, getString(R.string.timeout), Toast.LENGTH_SHORT).show()
                }
                refreshLayout?.finishLoadMore(false)
            }
            it.failed {
                context?.let {
                    Toast.makeText(it, getString(R.string.fail), Toast.LENGTH_SHORT).show()
                }
                refreshLayout?.finishLoadMore(false)
            }
            it.`finally` {
                refreshLayout?.finishRefresh()
            }
        }
    }
    private val task: Task<Tribute<List<Follow>>?> by taskLazy

    private fun getFans() {
        // Cancels any running fetch before the page counter goes back, so the next run starts from
        // the first page.
        task.cancel()
        page.reset()
        task.done {
            if (it?.success == true) {
                // A null list still goes through setItems, so the empty list fires
                // onDataChange and shows the blank cover.
                _fansAdapter.setItems(it.data.value ?: ArrayList())
                // Load-more stays enabled only while the returned list reports more data.
                refreshLayout?.setEnableLoadMore(it.data.value.hasMore())
            } else {
                it?.message?.run {
                    app.toast(this)
                }
            }
        }
        task.execute()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cover is attached only when a refresh layout exists.
        refreshLayout?.let { blankCover.attachTo(it) }
        getFans()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        blankCover.hide()
    }

    private fun loadMoreFans() {
        // Sets the append handler in place of getFans' replace handler before running the shared
        // task.
        task.done {
            if (it?.success == true) {
                it.data.value?.run { _fansAdapter.addItems(this) }
                refreshLayout?.setEnableLoadMore(it.data.value.hasMore())
                refreshLayout?.finishLoadMore()
            } else {
                it?.message?.run {
                    app.toast(this)
                }
                refreshLayout?.finishLoadMore(false)
            }
        }
        task.execute()
    }

    override fun uiCreated() {
        super.uiCreated()
        blankCover.textView.text = "暂时还没有粉丝"
        blankCover.imageView.setImageResource(R.drawable.ic_fans_empty)
        // 8dp converted to pixels for the current screen density.
        recyclerView?.padding = requireActivity().dip(8)
        recyclerView?.run {
            fansAdapter.let {
                _fansAdapter = it
                // An empty list shows the cover. A non-empty list hides it only if it is showing.
                _fansAdapter.onDataChange {
                    when {
                        it.isEmpty() -> blankCover.show()
                        blankCover.isShowing -> blankCover.hide()
                    }
                }
            }
        }
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getFans()
            }
        })
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadMoreFans()
            }
        })
        // Must be read before getFans, since the page's fetch block uses it. A missing argument
        // leaves it empty.
        userId = arguments?.getString("user") ?: ""
        getFans()
    }
}
