package com.alrelix.tv.appear.view.dialog

import f.j.a.b.e.j_2
import f.j.a.b.i.b
import org.jetbrains.anko.constraint.layout._ConstraintLayout

// Asks the dialog for the next page when the list wants more items.
class RefreshListener(
        private val layout: _ConstraintLayout,
        private val dialog: CollectionDialog
) : b {

    /**
     * The event argument is unused; every call asks for the next page.
     */
    override fun a(it: j_2) {
        dialog.loadNextPlaylist()
    }


}
