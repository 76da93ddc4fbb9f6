package com.alrelix.tv.appear.activity.palylist

import f.j.a.b.e.j_2
import f.j.a.b.i.b
import org.jetbrains.anko.constraint.layout._ConstraintLayout

private class LoadMoreListener(private val layout: _ConstraintLayout,
                               private val  activity:PlaylistDetailActivity

) : b {
    /**
     * Forwards each callback to activity.loadMore(), so the activity keeps the paging logic.
     */
    override fun a(it: j_2) {
        activity.loadMore()
    }
}
