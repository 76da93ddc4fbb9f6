package com.alrelix.tv.appear.activity.program

import f.j.a.b.e.j
import f.j.a.b.i.b
import org.jetbrains.anko.constraint.layout._ConstraintLayout

internal class RefreshListener(
    private val layout: _ConstraintLayout, private val activity: ProgramInfoDetailActivity
) : b {
    /**
     * Every refresh event calls activity.refresh; the event argument is ignored.
     */
    override fun a(it: j) = activity.refresh()
}
