/*
 * Lists the user's point records from the last 30 days, 20 per page, with a date row before each
 * day. Each load requests page next on the IO dispatcher and adds the answer to records, which a
 * refresh clears first. It then regroups the whole list by day and replaces every adapter row, so
 * earlier pages are rebuilt each time. A page with fewer than 20 records ends paging and adds the
 * closing note row.
 */
package com.alrelix.tv.appear.activity.personal

import api.ApiService
import app.util.format
import com.alrelix.http.createService
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.launchOnMain
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonRefreshListActivity
import com.alrelix.tv.appear.adapter.integralAdapter
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.Integral
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import java.util.Date

/** The user's point records of the last month (20 a page), under a date row per day and ending with a note. */
class IntegralDetailActivity : CommonRefreshListActivity() {
    override val pageName = "integralDetail"

    /** A text row: a day (54745) or the closing note (54849). */
    class TextItem(val text: String?, override var dataType: Int = 54745) : MultipleBean

    private val userService by lazy { createService(ApiService::class) }
    private lateinit var recordAdapter: RecyclerViewAdapter<MultipleBean>
    private val records = mutableListOf<Integral>()
    /**
     * Index of the last page loaded. It advances only after a successful answer, so a failed
     * load-more asks for the same page again.
     */
    private var page = 0

    override fun _RecyclerView.ui() {
        recordAdapter = integralAdapter
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener { load(true) }
        refreshLayout.setOnLoadMoreListener { load(false) }
    }

    override fun uiCreated() {
        super.uiCreated()
        load(true)
    }

    private fun load(refresh: Boolean) {
        // A refresh starts again at page 0; otherwise, with page 2 loaded, this asks for 3.
        val next = if (refresh) 0 else page + 1
        // The cutoff is 30 days before now, formatted as yyyy-MM-dd.
        val monthAgo = Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000).format("yyyy-MM-dd")
        launchOnMain {
            // runCatching turns a thrown request into a null answer, which the check below treats
            // as a failure.
            val answer = runCatching { runOn(ioDispatcher()) { userService.getIntegralRecords(next, 20, monthAgo) } }.getOrNull()
            refreshLayout.finishRefresh()
            val items = answer?.value
            if (answer?.success != true || items == null) {
                refreshLayout.finishLoadMore(false)
                shortToastRes(R.string.get_failed)
                return@launchOnMain
            }
            page = next
            if (refresh) records.clear()
            records.addAll(items)
            val more = items.size >= 20
            val rows = ArrayList<MultipleBean>()
            // groupBy keeps the order in which days first appear. Records with a null updatedAt
            // are grouped under one day row with null text.
            records.groupBy { it.updatedAt?.format("yyyy-MM-dd") }.forEach { (day, list) -> rows.add(TextItem(day)); rows.addAll(list) }
            if (!more) rows.add(TextItem(null, 54849))
            recordAdapter.setItems(rows)
            // The last argument marks that there is no more data when this page came back short.
            refreshLayout.finishLoadMore(0, true, !more)
        }
    }
}
