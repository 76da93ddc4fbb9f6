/*
 * Bridges the refresh layout's pull-down callback to the activity, so each refresh gesture calls
 * refresh on the playlist detail activity.
 */
package com.alrelix.tv.appear.activity.palylist

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.constraint.layout._ConstraintLayout

internal class RefreshListener(
        private val layout: _ConstraintLayout,
        private val activity: PlaylistDetailActivity

) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        activity.refresh()
    }
}
