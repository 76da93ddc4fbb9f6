package com.alrelix.tv.appear.activity.palylist

import f.j.a.b.e.j_2
import f.j.a.b.i.d_2
import org.jetbrains.anko.constraint.layout._ConstraintLayout

private class RefreshListener(
        private val layout: _ConstraintLayout,
        private val activity: PlaylistDetailActivity

) : d_2 {
    /**
     * Forwards each callback to activity.refresh(), so the activity keeps the refresh logic.
     */
    override fun e(it: j_2) {
        activity.refresh()
    }
}
