/*
 * Shows a pull-to-refresh list of programs loaded page by page from ProgramApi, where each row can
 * be followed or unfollowed. A single lazily built Task wraps page.next() and serves both loading
 * paths. getPrograms cancels it, resets the page and replaces the adapter's items, while
 * loadMorePrograms appends the next page; each registers its own done and failed handlers on that
 * task before calling execute. Loading, empty and retry covers are attached to the refresh layout
 * in onCreate and are shown from the task callbacks and from the adapter's data-change listener.
 * Initializing programAdapter itself starts the first request.
 */
package com.alrelix.tv.appear.fragment.information

import android.os.Bundle
import android.widget.CheckBox

import com.alrelix.http.createService
import com.alrelix.tv.api.follow
import com.alrelix.tv.api.unfollow
import com.alrelix.http.direct
import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.ServiceApi
import api.ProgramApi
import com.alrelix.tv.appear.activity.MainActivity
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.adapter.createInformationProgramAdapter
import com.alrelix.tv.appear.fragment.commons.RefreshListFragment
import app.ui.cover.EmptyCover
import app.ui.cover.RetryCover
import app.ui.cover.LoadingCover
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.hasMore
import com.alrelix.tv.model.isFirst
import com.alrelix.tv.model.isNoneNet
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.horizontalPadding

import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.toast

import java.net.ConnectException

class InformationListFragment : RefreshListFragment() {

    private var loadingCover: LoadingCover? = null
    private var blankCover: EmptyCover? = null

    private var errorNetCover: RetryCover? = null

    private var isFirst: Boolean = true

    private val programService: ProgramApi by lazy { createService(ProgramApi::class) }
    private val actionService: ServiceApi by lazy { createService(ServiceApi::class) }

    private var index: Int = 0

    /**
     * Pages hold 10 items, and the fragment's index argument is sent shifted by one.
     */
    private val page: Page<Tribute<List<Program>>> by lazy {
        Page<Tribute<List<Program>>>(10) {
            programService.list(index + 1, it)
        }.apply {
            // more pages exist only while every loaded page was full
            hasNextBlock {
                // For example, on page 2 with limit 10, more pages exist only while the adapter
                // holds at least 20 items, so a short second page of 5 items (15 in total) ends
                // paging.
                programAdapter.items.isNotEmpty() && page * limit <= programAdapter.items.size
            }
        }
    }

    /**
     * The task is shared by refresh and load-more, so the retry cover and the finally handlers
     * apply to both. A timeout shows the retry cover only on the first page, so a failed load-more
     * leaves the existing rows visible.
     */
    private val task: Task<Tribute<List<Program>>?> by lazy {
        task {
            page.next()
        }.apply {
            failed {
                context?.getString(R.string.timeout)?.let { toast(it) }
            }
            timeout {
                context?.getString(R.string.timeout)?.let { toast(it) }
                if (page.isFirst()) {
                    errorNetCover?.show()
                }
            }
            `finally` {
                // Once any request finishes, isFirst becomes false, so later onCreate calls skip
                // the loading cover.
                isFirst = false
                refreshLayout?.finishRefresh()
                loadingCover?.hide()
            }
        }
    }

    private val programAdapter: RecyclerViewAdapter<Program> by lazy {
        createInformationProgramAdapter()
                .onItemClick { _, _, item ->
                    context?.let {
                        it.programDetail(item.id)
                    }
                }
                .onChildClick(intArrayOf(R.id.attentionButtonId)) { v, _, item ->
                    (v as? CheckBox)?.let { check ->
                        context!!.needLogin {
                            if (check.isChecked) {
                                (v as CheckBox).text = "已关注"
                                attentionProgram(item.id)
                            } else {
                                (v as CheckBox).text = "关注"
                                cancelAttentionProgram(item.id)
                            }
                        }

                        // The click has already toggled the box, so an unlogged user gets it
                        // unchecked again.
                        if (!isLoggedIn()) {
                            check.isChecked = false
                        }
                    }
                }.apply {
                    // Passing this avoids reading programAdapter before its own lazy initializer
                    // has returned.
                    getPrograms(this)
                }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingCover = LoadingCover(context!!)
        // Retry calls autoRefresh, which goes through the refresh listener and restarts from the
        // first page.
        errorNetCover = RetryCover(context!!) {
            refreshLayout?.autoRefresh()
        }
        blankCover = EmptyCover(context!!)
        index = arguments?.getInt("index") ?: 0
        setRefreshEnabled(true)
        refreshLayoutRender {
            setOnRefreshListener {

                getPrograms(programAdapter)
            }
            setOnLoadMoreListener {

                loadMorePrograms()
            }
            setEnableLoadMore(true)
            if (isFirst) {
                loadingCover!!.attachTo(this)
                loadingCover?.show()
            }

            errorNetCover!!.attachTo(this)
            blankCover!!.attachTo(this)
        }

        configRecyclerView {
            setHasFixedSize(true)
            leftPadding = dip(17)
            rightPadding = dip(17)
            horizontalPadding = dip(17)
            adapter = programAdapter

            (requireActivity() as? MainActivity)?.viewPool?.let {
                setRecycledViewPool(it)
                Log2.debugOn(this, "recycledViewPool")
            }

            // The empty cover follows the adapter's contents, so a refresh that returns rows hides
            // it again.
            programAdapter.onDataChange { items ->
                if (items.isEmpty()) {
                    blankCover?.show()
                } else {
                    if (blankCover?.isShowing == true) {
                        blankCover?.hide()
                    }
                }
            }

            // The lazy adapter above has normally already started a request, so isExecuting keeps
            // this from sending a second one.
            if ((adapter?.itemCount ?: 0) <= 0 && !task.isExecuting) {
                getPrograms(programAdapter)
            }

        }
        Log2.debug("onCreate", "FoundInFo")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here keeps pending callbacks from updating a layout whose view is gone.
        task.cancel()
    }

    private fun loadMorePrograms() {
        task.apply {
            done {
                if (it != null && it.success) {
                    // A successful response with null data is appended as an empty page.
                    val programs = it.data.value ?: mutableListOf()
                    programAdapter.addItems(programs)
                    // The third argument marks the end of data when the returned list fails
                    // hasMore.
                    if (refreshLayout?.finishLoadMore(0, true, !programs.hasMore()) == null) {
                        refreshLayout?.finishLoadMore(false)
                    }
                } else {
                    it?.message?.let {
                        toast(it)
                    }
                    refreshLayout?.finishLoadMore(false)
                }
            }
            failed { refreshLayout?.finishLoadMore(false) }
            execute()
        }
    }

    private fun getPrograms(adapter: RecyclerViewAdapter<Program>) {
        // The cancel and reset drop any in-flight load-more, so the result replaces the list from
        // the first page instead of merging with it.
        task.cancel()
        page.reset()
        task.apply {
            done {
                if (it != null && it.success) {
                    it.data.value?.apply {
                        adapter.setItems(this)
                        refreshLayout?.setNoMoreData(!this.hasMore())
                    }
                } else {
                    it?.message?.let {
                        toast(it)
                    }
                    // An unsuccessful reply counts as offline only when isNoneNet accepts it. A
                    // thrown ConnectException in failed gives the same retry cover.
                    if (isNoneNet(it)) {
                        errorNetCover?.show()
                    }
                }
            }
            failed {
                if (it is ConnectException) {
                    errorNetCover?.show()
                }
            }
            execute()
        }
    }

    private fun attentionProgram(id: String?) {
        // Null or empty ids send no request.
        if (id.isNullOrEmpty()) return
        direct {
            actionService.follow(requireContext(), 1, id)
        }
    }

    private fun cancelAttentionProgram(id: String?) {
        if (id.isNullOrEmpty()) return
        direct {
            actionService.unfollow(requireContext(), 1, arrayListOf(id))
        }
    }
}
