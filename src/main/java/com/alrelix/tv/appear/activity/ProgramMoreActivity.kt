/*
 * Shows a two-column grid of programmes for one navigation entry named by intent extras, paging
 * them from ProgramApi with pull-to-refresh and load-more. uiCreated reads the extras and starts
 * an automatic refresh. The refresh listener calls getPrograms, which resets the page and replaces
 * the list, while load-more appends the next page. Both paths run the one shared task, whose
 * page.next() fetches through the lazy Page, and each finishes the refresh layout with a flag from
 * hasMore.
 */
package com.alrelix.tv.appear.activity

import androidx.recyclerview.widget.GridLayoutManager
import android.widget.Toast
import com.alrelix.http.createService
import com.alrelix.http.await
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.removeTimeout
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.adapter.programAdapter
import com.alrelix.tv.appear.view.addMoreProgramItemDecoration
import api.ProgramApi
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.NavigationProgram
import com.alrelix.tv.model.entity.Page
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class ProgramMoreActivity : CommonRefreshListActivity() {

    private val programService by lazy { createService(ProgramApi::class) }

    private var navigationId: String? = null

    private var navigationTotal: Int = 0

    /**
     * Lazy, so navigationId and navigationTotal are read at first fetch; uiCreated must set them
     * before autoRefresh leads here. Each fetch passes the lambda argument and page.limit to
     * getNavigation, with an empty id if no extra was given.
     */
    private val page: Page<Tribute<Navigation>?> by lazy {
        Page(10, navigationTotal.toLong()) {
            (programService.getNavigation(navigationId ?: "", it, page.limit)).await()
        }
    }
    /**
     * One task serves both refresh and load-more. Each caller installs its own done block just
     * before execute, so the last one set decides whether results replace or extend the list.
     */
    private val task by lazy {
        task<Tribute<Navigation>?> { page.next() }.apply {
            // Failure and timeout toasts are set once here and shared by both paths; only the done
            // block changes per call.
            failed {
                Toast.makeText(app, "获取失败", Toast.LENGTH_SHORT).show()
            }
            timeout {
                Toast.makeText(app, getString(R.string.timeout), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private lateinit var _programAdapter: RecyclerViewAdapter<NavigationProgram>

    override fun uiCreated() {
        super.uiCreated()
        navigationId = intent.getStringExtra("navigation")
        navigationTotal = intent.getIntExtra("navigationTotal", 0)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.autoRefresh()
    }

    override fun _RecyclerView.ui() {
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Rows past the item list and rows of view type 54745 span both columns
                if (position > _programAdapter.items.size || _programAdapter.getItemViewType(position) == 54745) {
                    return 2
                }
                return 1
            }
        }
        this.layoutManager = layoutManager
        addMoreProgramItemDecoration(context.dip(16), context.dip(16))

        // Tapping a card opens programme detail by its programmeId; nothing happens if the view
        // has no context.
        _programAdapter = programAdapter.onItemClick { _, _, item ->
            context?.let { it.programDetail(item.programmeId) }
        }


        refreshLayout.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(it: RefreshLayout) {
                getPrograms()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadMoreProgram()
            }
        })
    }

    /**
     * More pages remain while the reported total is at least the loaded count and the page just
     * fetched was non-empty. Example: total 25, 20 items loaded and a non-empty page gives true;
     * an empty or null feed list gives false whatever the counts.
     */
    private fun hasMore(navigation: Navigation?): Boolean {
        return navigation?.run { total >= _programAdapter.items.size && !programFeeds.isNullOrEmpty() } ?: false
    }


    private fun loadMoreProgram() {
        task.done {
            if (it?.success == true) {
                it.data.value?.programFeeds?.let { _programAdapter.addItems(it) }
                // The third argument marks no more data, which stops further load-more while
                // hasMore is false.
                refreshLayout.finishLoadMore(0, true, !hasMore(it.data.value))
            } else {
                it?.message?.let {
                    Toast.makeText(app, it, Toast.LENGTH_SHORT).show()
                }
                // A failed page leaves the items already shown unchanged.
                refreshLayout.finishLoadMore(false)
            }
        }
        task.execute()
    }

    private fun getPrograms() {
        if (navigationId == null) {
            return
        }
        // Page state is reset before the fetch, and the result replaces the list through setItems
        // instead of extending it.
        page.reset()
        task.removeTimeout()
        task.done {
            if (it?.success == true) {
                // The header title is taken from the navigation's name on each successful refresh.
                header.setTitle(it.data.value?.name)
                it.data.value?.programFeeds?.let { _programAdapter.setItems(it) }
                refreshLayout.finishRefresh(0, true, !hasMore(it.data.value))
            } else {
                it?.message?.let {
                    Toast.makeText(app, it, Toast.LENGTH_SHORT).show()
                }
                refreshLayout.finishRefresh(false)
            }
        }
        task.execute()
    }
}
