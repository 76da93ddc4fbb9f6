/*
 * Shows a paged, pull-to-refresh list of follow records for the user id passed in the "user"
 * argument, with an empty-state cover whenever the list is empty. uiCreated wires the refresh and
 * load-more gestures, reads the argument and starts the first load. Both gestures run one shared,
 * lazily built task that asks a shared Page for its next batch of ten. A refresh cancels the task
 * and resets the page before replacing the adapter's items, while a load-more appends them.
 */
package com.alrelix.tv.appear.fragment

import android.view.ViewGroup
import android.widget.Toast
import com.alrelix.http.createService
import com.alrelix.http.await
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.ServiceApi
import com.alrelix.tv.app
import com.alrelix.tv.appear.adapter.fansAdapter
import com.alrelix.tv.appear.fragment.commons.RefreshListFragment
import app.ui.cover.EmptyCover
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.hasMore
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.itemSpacing
import org.jetbrains.anko.dip

class FollowUserFragment : RefreshListFragment() {

    private val actionService: ServiceApi by lazy { createService(ServiceApi::class) }

    private var userId = ""

    override fun uiCreated() {
        super.uiCreated()
        refreshLayout?.let { blankCover.attachTo(it) }
        blankCover.textView.setText("暂时还没有粉丝")
        blankCover.imageView.setImageResource(R.drawable.ic_fans_empty)
        recyclerView?.itemSpacing(requireActivity().dip(8))
        recyclerView?.fansAdapter?.let {
            // The adapter is assigned only when fansAdapter is non-null, yet the page's
            // hasNextBlock and both done handlers read _userAdapter, so they would throw if it was
            // never set.
            _userAdapter = it
            _userAdapter.onDataChange { data ->
                if (data.isEmpty())
                    blankCover.show()
                else if (blankCover.isShowing)
                    blankCover.hide()
            }
        }
        refreshLayout?.setOnRefreshListener { getFans() }
        refreshLayout?.setOnLoadMoreListener { loadMoreFans() }
        // This must run before getFans because the page's request closure reads userId on every
        // call; a missing argument leaves it empty.
        userId = arguments?.getString("user") ?: ""
        getFans()
    }

    private val blankCover: EmptyCover by lazy { EmptyCover(requireActivity()) }

    private val page: Page<Tribute<List<Follow>>?> by lazy {
        // Each next() call passes the current page number with an offset of 0 to follows.
        Page<Tribute<List<Follow>>?>(10) { currentPage ->
            (actionService.follows(userId, 0, currentPage)).await()
        }.apply {
            // More pages exist while every loaded page came back full
            hasNextBlock { !_userAdapter.data.isEmpty() && (this.page + 1) * limit <= _userAdapter.data.size }
        }
    }

    private lateinit var _userAdapter: RecyclerViewAdapter<Follow>

    /**
     * Built once; getFans and loadMoreFans each set their own done handler just before calling
     * execute.
     */
    private val task: Task<Tribute<List<Follow>>?> by lazy {
        task { page.next() }.apply {
            timeout {
                context?.let { Toast.makeText(it, getString(R.string.timeout), Toast.LENGTH_SHORT).show() }
                refreshLayout?.finishLoadMore(false)
            }
            failed {
                context?.let { Toast.makeText(it, getString(R.string.fail), Toast.LENGTH_SHORT).show() }
                refreshLayout?.finishLoadMore(false)
            }
            // Ends the refresh spinner whatever the outcome.
            `finally` { refreshLayout?.finishRefresh() }
        }
    }

    private fun getFans() {
        // Cancelling and then resetting makes the next request start again from the first page.
        task.cancel()
        page.reset()
        task.apply {
            done {
                it?.takeIf { it.success }?.apply {
                    _userAdapter.setItems(data.value ?: arrayListOf())
                    // Load-more stays enabled only while hasMore reports more data for the
                    // returned list.
                    refreshLayout?.setEnableLoadMore(data.value.hasMore())
                } ?: it?.message?.apply {
                    Toast.makeText(app, this, Toast.LENGTH_SHORT).show()
                }
            }
            execute()
        }
    }

    private fun loadMoreFans() {
        task.apply {
            done {
                it?.takeIf { it.success }?.apply {
                    data.value?.apply { _userAdapter.addItems(this) }
                    refreshLayout?.setEnableLoadMore(data.value.hasMore())
                    refreshLayout?.finishLoadMore()
                } ?: it?.message?.apply {
                    Toast.makeText(app, this, Toast.LENGTH_SHORT).show()
                    refreshLayout?.finishLoadMore(false)
                } ?: refreshLayout?.finishLoadMore(false)
            }
            execute()
        }
    }

    override fun onDestroyView() {
        blankCover.hide()
        (blankCover.view.parent as? ViewGroup)?.removeView(blankCover.view)
        super.onDestroyView()
    }
}
