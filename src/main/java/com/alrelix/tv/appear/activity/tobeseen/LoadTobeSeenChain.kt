package com.alrelix.tv.appear.activity.tobeseen

import app.util.Log2
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.runIo
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.localTobeSeens

class LoadTobeSeenChain(
    private val activity: TobeSeenActivity
) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        val loadStep: Chain<Unit> = chain {
            // A refresh restarts paging. When logged out, the local list is reloaded from
            // localTobeSeens before the next page is fetched.
            if (take("refresh", false)) {
                activity.page.reset()
                if (!isLoggedIn()) {
                    activity.localTobeSeenDatas.clear()
                    activity.localTobeSeenDatas.addAll(localTobeSeens)
                }
            }
            runIo { activity.page.next() }
        }.end { conclusion ->
            if (take("refresh", false)) {
                val list = conclusion?.data?.value ?: arrayListOf<Program>()
                activity.adapter.setList(list)
            } else {
                val list = conclusion?.data?.value ?: arrayListOf<Program>()
                activity.adapter.addAll(list)
            }
            activity.refreshLayout.setEnableLoadMore(activity.page.hasNext)
        }.onFailure { _, e ->
            Log2.errorOn(e, "GUESS_DATA")
        }.onTimeout { _ ->
            activity.refreshLayout.finishRefresh()
            activity.refreshLayout.finishLoadMore(false)
        }
        return loadStep
    }
}
