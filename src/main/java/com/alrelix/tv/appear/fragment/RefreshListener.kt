/*
 * Reloads the fragment whenever the user pulls to refresh.
 */
package com.alrelix.tv.appear.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._FrameLayout

class RefreshListener(
    private val layout: _FrameLayout,
    private val fragment: HomeListFragment,
    context: AnkoContext<*>
) : OnRefreshListener {

    override fun onRefresh(it: RefreshLayout) {
        // the refresh indicator is stopped by applyChannelNavigations through finishRefresh, not
        // here.
        fragment.reload()
    }

}
