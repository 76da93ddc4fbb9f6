/*
 * Shows the current user's follow list in a pull-to-refresh list, loaded ten at a time through a
 * lazily built service call wrapped in one shared task. A refresh cancels that task, resets the
 * pager and replaces the adapter's items. Load-more reuses the same task to append the next page.
 * uiCreated must run first, because it assigns the adapter that the pager's next-page check and
 * both loaders read.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.http.await
import com.alrelix.http.createService
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.ServiceApi
import com.alrelix.tv.app
import com.alrelix.tv.appear.adapter.collectionProgramAdapter
import com.alrelix.tv.appear.fragment.commons.RefreshListFragment
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.hasMore
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.toast

class CollectionProgramFragment : RefreshListFragment() {

    private val loading by lazy { LoadingDialog(context!!) }

    private val actionService by lazy { createService(ServiceApi::class) }

    /**
     * The pager sets a limit of 10. With page 1 and 20 items held, (1+1)*10 <= 20, so another page
     * is expected. With 19 items held, paging stops.
     */
    private val page by lazy { Page(10) {
        actionService.follows(currentUser()?.id ?: "", 1, it).await()
    }.apply {
        // another page exists only while the adapter holds every item of the pages loaded so far
        hasNextBlock { (this.page + 1) * this.limit <= programAdapter.items.size && !programAdapter.items.isEmpty() }
    } }

    private val task by lazy {
        // Refresh and load-more each set their own done and finally handlers on this single task
        // before running it.
        task { page.next() }.apply {
            timeout { app.toast(getString(R.string.timeout)) }
            failed { _ ->
                app.toast("获取失败")
            }
        }
    }
    private lateinit var programAdapter: RecyclerViewAdapter<Follow>

    private fun getFollow() {
        // Cancelling first keeps an in-flight load-more from appending old items after the reset.
        task.cancel()
        page.reset()
        with(task) {
            done {
                if (it?.success == true) {
                    // A null payload becomes an empty list, so the adapter is cleared rather than
                    // left stale.
                    val data = it.data.value ?: arrayListOf()
                    programAdapter.setItems(data)
                    refreshLayout?.setNoMoreData(!page.hasNext)
                } else {
                    it?.message?.let { app.toast(it) }
                }
            }
            `finally` {
                loading.dismiss()
                refreshLayout?.finishRefresh()
            }
            execute()
        }
    }

    private fun loadMoreFollow() {
        with(task) {
            done {
                if (it?.success == true) {
                    val data = it.data.value
                    data?.let {
                        programAdapter.addItems(it)
                        refreshLayout?.finishLoadMore(0, true, !it.hasMore())
                    }
                } else {
                    it?.message?.let { app.toast(it) }
                    refreshLayout?.finishLoadMore(false)
                }
            }
            `finally` {
                // This runs even after done has already finished the load-more indicator.
                refreshLayout?.finishLoadMore(false)
            }
            execute()
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        recyclerView?.let {
            programAdapter = it.collectionProgramAdapter
            it.padding = requireActivity().dip(8)
        }
        refreshLayout?.setOnRefreshListener { getFollow() }
        refreshLayout?.setOnLoadMoreListener { loadMoreFollow() }
        // The first load starts as soon as the view is ready.
        getFollow()
    }
}
