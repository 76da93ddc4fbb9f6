package com.alrelix.tv.appear.fragment.found

import f.j.a.b.e.j
import f.j.a.b.i.b
import org.jetbrains.anko.design._CoordinatorLayout

class RefreshListener(
    private val layout: _CoordinatorLayout,
    private val fragment: FoundDetailFragment
) : b {
    /**
     * Every refresh reloads the fragment; the event argument is ignored.
     */
    override fun a(it: j) {
        fragment.reload()
    }
}
