/*
 * Applies a loaded page of guessed programs to the activity's adapter, replacing the items when
 * the box's "refresh" flag is set and appending them otherwise; a null result counts as an empty
 * list.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Program

// 加载猜你想看：刷新时替换列表，否则追加，并更新是否还有更多
class LoadGuessesApply(private val activity: GuessWantActivity) {
    private val adapter
        get() = activity.adapter
    private val page: Page<Tribute<List<Program>>>
        get() = activity.page
    suspend fun Box.onResult(tribute: Tribute<List<Program>>?) {
        adapter.let { adapter ->
            val data = tribute?.data?.value ?: ArrayList()
            if ("refresh" take false)
                adapter.setItems(data)
            else adapter.addItems(data)
        }
        // Both indicators are stopped whichever kind of load ran, and load-more stays enabled only
        // while the page reports a next page.
        activity.refreshLayout.finishRefresh()
        activity.refreshLayout.finishLoadMore()
        activity.refreshLayout.setEnableLoadMore(page.hasNext)
    }
}
