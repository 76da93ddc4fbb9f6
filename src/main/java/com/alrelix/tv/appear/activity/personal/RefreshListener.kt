package com.alrelix.tv.appear.activity.personal

import f.j.a.b.e.j_2
import f.j.a.b.i.d_2
import org.jetbrains.anko.constraint.layout._ConstraintLayout

/**
 * Each refresh callback reloads the whole list through the activity.
 */
class RefreshListener(
    private val layout: _ConstraintLayout,
    private val activity: MyPlaylistActivity
) : d_2 {

    override fun e(it: j_2) {
        activity.reload()
    }

}
