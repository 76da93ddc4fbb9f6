package com.alrelix.tv.appear.fragment.found

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko.design._CoordinatorLayout

class RefreshListener(
    private val layout: _CoordinatorLayout,
    private val fragment: FoundDetailFragment
) : OnLoadMoreListener {
    /**
     * Every refresh reloads the fragment; the event argument is ignored.
     */
    override fun onLoadMore(it: RefreshLayout) {
        fragment.reload()
    }
}
