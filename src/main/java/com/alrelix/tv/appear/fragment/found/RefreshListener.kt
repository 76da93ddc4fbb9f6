/*
 * Forwards each load-more request from a refresh layout to the comment fragment's reload().
 */
package com.alrelix.tv.appear.fragment.found

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class RefreshListener(
    private val layout: RefreshLayout,
    private val fragment: FoundCommentFragment
) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        fragment.reload()
    }
}
