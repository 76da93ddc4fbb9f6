/*
 * Lists the friends the user invited, paged through the object from PageFactory, with a stats row
 * at the top. refresh resets the page and loads. load sets a done callback on the task from
 * TaskFactory and executes it. A refresh replaces every row with the stats row followed by the
 * first items, while load-more appends items only. A failure on the first page shows the retry
 * cover, which refreshes again.
 */
package com.alrelix.tv.appear.activity.personal

import api.ApiService
import app.ui.cover.RetryCover
import com.alrelix.http.createService
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.adapter.invitationAdapter
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.isFirst
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.recyclerview.v7._RecyclerView

/** The friends the user invited (20 a page), under a row with their number and the points earned. */
class InvitationDetailActivity : CommonRefreshListActivity() {
    override val pageName = "invitationDetail"

    /** The first row: friends invited and points earned by them. */
    class InvitationStats(private val num: Long, private val rewards: Int) : MultipleBean {
        override var dataType: Int = 54745

        fun num() = num

        fun rewards() = rewards
    }

    val userService by lazy { createService(ApiService::class) }
    lateinit var adapter: RecyclerViewAdapter<MultipleBean>
    val page by lazy { PageFactory(this)() }
    val errorNetCover by lazy { RetryCover(this) { refresh() } }
    /**
     * Shown once in uiCreated and dismissed when any answer arrives.
     */
    val dialog by lazy { LoadingDialog(this) }
    private val task by lazy { TaskFactory(this)() }

    override fun _RecyclerView.ui() {
        this@InvitationDetailActivity.adapter = invitationAdapter
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener { refresh() }
        refreshLayout.setOnLoadMoreListener { load(false) }
    }

    override fun uiCreated() {
        super.uiCreated()
        errorNetCover.attachTo(refreshLayout)
        dialog.show()
        refresh()
    }

    private fun refresh() {
        page.reset()
        load(true)
    }

    private fun load(refresh: Boolean) {
        // The callback captures this call's refresh flag, which decides between replacing rows and
        // appending them.
        task.done { answer ->
            dialog.dismiss()
            val invitation = answer?.data
            if (answer?.success == true && invitation != null) {
                errorNetCover.hide()
                // The stats row takes total and rewards from the same answer as the first items.
                if (refresh) adapter.setItems(listOf(InvitationStats(invitation.total, invitation.rewards)) + invitation.items)
                else adapter.addItems(invitation.items)
            } else if (page.isFirst()) errorNetCover.show()
            refreshLayout.finishRefresh()
            // Refresh and load-more are finished whatever the answer; no more data is shown once
            // the page reports no next page.
            refreshLayout.finishLoadMore(0, true, !page.hasNext)
        }
        task.execute()
    }
}
