/*
 * Links the refresh layout's pull-to-refresh gesture to the playlist activity. The activity's
 * reload does all the refreshing.
 */
package com.alrelix.tv.appear.activity.personal

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.constraint.layout._ConstraintLayout

class RefreshListener(
    private val layout: _ConstraintLayout,
    private val activity: MyPlaylistActivity
) : OnRefreshListener {

    override fun onRefresh(it: RefreshLayout) {
        activity.reload()
    }

}
