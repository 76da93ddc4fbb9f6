/*
 * Builds a chain that fetches the next page of to-be-seen programs on the IO dispatcher, then
 * fills the adapter and settles the refresh layout. A refresh first resets paging.
 */
package com.alrelix.tv.appear.activity.tobeseen

import app.util.Log2
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.getLocalTobeSeens

class LoadTobeSeenChain(
    private val activity: TobeSeenActivity
) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        val loadStep: Chain<Unit> = chain {
            // On refresh, logged-out users get their local records reloaded instead of appended.
            if ("refresh" take false) {
                activity.page.reset()
                if (!isLoggedIn()) {
                    activity.localTobeSeenDatas.clear()
                    activity.localTobeSeenDatas.addAll(getLocalTobeSeens())
                }
            }
            // The lambda counts a response as successful only when success is true, so a null
            // response fails.
            runOn(ioDispatcher()) { activity.page.next { this?.success == true } }
        }.end { conclusion ->
            if ("refresh" take false) {
                // A missing conclusion or missing data yields an empty list, which clears the
                // adapter.
                val list = conclusion?.data?.value ?: arrayListOf<Program>()
                activity.adapter.setItems(list)
            } else {
                val list = conclusion?.data?.value ?: arrayListOf<Program>()
                activity.adapter.addItems(list)
            }
            activity.refreshLayout.finishRefresh()
            activity.refreshLayout.finishLoadMore()
            // Load-more stays enabled only while the page reports hasNext.
            activity.refreshLayout.setEnableLoadMore(activity.page.hasNext)
        }.onFailure { _, e ->
            Log2.errorOn(e, "GUESS_DATA")
            // Failure and timeout both stop the indicators, passing false to finishLoadMore.
            activity.refreshLayout.finishRefresh()
            activity.refreshLayout.finishLoadMore(false)
        }.onTimeout(10_000) {
            activity.refreshLayout.finishRefresh()
            activity.refreshLayout.finishLoadMore(false)
        }
        return loadStep
    }
}
