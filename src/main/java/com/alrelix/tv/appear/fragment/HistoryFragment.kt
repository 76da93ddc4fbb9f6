/*
 * Shows one history tab in a refreshable list and takes part in the edit mode driven through
 * DataEditObserver. load() picks the source: when logged out, a chain reads the local records;
 * when logged in, the page is reset and task replaces the items with the server's first page.
 * While editing, taps toggle rows in chosen and paint fades them. notifyDataDelete drops the
 * chosen rows from the list at once, then removes them from local storage and, when logged in,
 * from the server.
 */
package com.alrelix.tv.appear.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.appear.adapter.isProgram
import com.alrelix.tv.appear.activity.personal.DataEditObserver
import com.alrelix.tv.appear.adapter.historyNormalAdapter
import com.alrelix.tv.appear.fragment.commons.RefreshListFragment
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.History
import com.alrelix.tv.model.removeOfHistories
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import kotlinx.coroutines.Dispatchers

/** One tab of the play history (arg "type"): the local records, or the server's pages once logged in. */
class HistoryFragment : RefreshListFragment(), DataEditObserver {
    val historyType by lazy { arguments?.getInt("type") ?: 0 }
    val programService by lazy(programServiceInitializer)
    val pageSize = 20
    val page by lazy(pageInitializer())
    private val task by lazy(taskInitializer())
    val loadingDialog by lazy { LoadingDialog(requireContext()) }
    private lateinit var historyAdapter: RecyclerViewAdapter<History>
    private val chosen = HashSet<History>()
    private var isEdit = false

    override val dataSum get() = historyAdapter.items.size
    override val dataCheckSum get() = chosen.size

    override fun uiCreated() {
        super.uiCreated()
        // Without a list the adapter is never assigned and nothing loads.
        val list = recyclerView ?: return
        historyAdapter = list.historyNormalAdapter.onItemClick { view, position, item ->
            if (isEdit) {
                // remove returns false when the row wasn't chosen, so this one line toggles it.
                if (!chosen.remove(item)) chosen.add(item)
                paint(view)
            } else item.rId?.let {
                if (item.isProgram) view.context.programDetail(it, origin = "program_board", history = item)
                else view.context.shortVideoDetail(it)
            }
        }
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // Recycled rows keep their old alpha, so each row is repainted as it attaches.
            override fun onChildViewAttachedToWindow(view: View) = paint(view)

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        refreshLayout?.setOnRefreshListener { load() }
        load()
    }

    private fun load() {
        if (!isLoggedIn()) {
            chain { loadLocalHistoryBlock(this@HistoryFragment) }.end { historyAdapter.setItems(it) }.call(Dispatchers.Main)
            // Finished at once, without waiting for the local read to end.
            refreshLayout?.finishRefresh()
            return
        }
        page.reset()
        task.done { historyAdapter.setItems(it?.data?.value) }
        task.execute()
    }

    override fun notifyDataDelete() {
        // Copied before chosen is cleared, since the deletion chain runs later.
        val deleted = chosen.toList()
        if (deleted.isEmpty()) return
        historyAdapter.setItems(historyAdapter.items - chosen)
        chosen.clear()
        chain {
            deleted.removeOfHistories()
            // Rows without an id are removed locally but left out of the request: ids 3, null and
            // 7 send "3,7".
            if (isLoggedIn()) programService.deleteHistories(jsonBody("historyIds" to deleted.mapNotNull { it.id }.joinToString(","), "all" to false))
            Unit
        }.end { }.call(Dispatchers.Main)
    }

    override fun notifyDataAllCheck(isAllCheck: Boolean) {
        chosen.clear()
        if (isAllCheck) chosen.addAll(historyAdapter.items)
        paintAll()
    }

    override fun notifyDataEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        if (!isEdit) chosen.clear()
        paintAll()
    }

    // A chosen row is drawn faded while editing.
    private fun paint(view: View) {
        // A detached view or a missing list gives position -1; getOrNull then yields null, which
        // is never in chosen, so the row stays opaque.
        val item = historyAdapter.items.getOrNull(recyclerView?.getChildAdapterPosition(view) ?: -1)
        view.alpha = if (isEdit && item in chosen) 0.5f else 1f
    }

    private fun paintAll() {
        val list = recyclerView ?: return
        for (i in 0 until list.childCount) paint(list.getChildAt(i))
    }
}
