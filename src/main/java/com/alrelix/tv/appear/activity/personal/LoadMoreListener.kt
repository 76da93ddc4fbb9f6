package com.alrelix.tv.appear.activity.personal

import f.j.a.b.e.j_2
import f.j.a.b.i.b
import org.jetbrains.anko.constraint.layout._ConstraintLayout

class LoadMoreListener(
    private val layout: _ConstraintLayout,
    private val activity: MyPlaylistActivity
): b {

    /**
     * Each load-more callback asks the activity to fetch the next page.
     */
    override fun a(it: j_2) {
        activity.loadMore()
    }

}
