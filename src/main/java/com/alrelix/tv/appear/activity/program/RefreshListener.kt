/*
 * When the refresh layout asks to load more, calls refresh on the stored activity and ignores the
 * RefreshLayout argument.
 */
package com.alrelix.tv.appear.activity.program

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko.constraint.layout._ConstraintLayout

internal class RefreshListener(
    private val layout: _ConstraintLayout, private val activity: ProgramInfoDetailActivity
) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) = activity.refresh()
}
