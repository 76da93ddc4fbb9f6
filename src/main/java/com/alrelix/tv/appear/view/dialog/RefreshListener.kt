package com.alrelix.tv.appear.view.dialog

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.jetbrains.anko.constraint.layout._ConstraintLayout

// Asks the dialog for the next page when the list wants more items.
class RefreshListener(
        private val layout: _ConstraintLayout,
        private val dialog: CollectionDialog
) : OnLoadMoreListener {

    /**
     * The event argument is unused; every call asks for the next page.
     */
    override fun onLoadMore(it: RefreshLayout) {
        dialog.loadNextPlaylist()
    }


}
