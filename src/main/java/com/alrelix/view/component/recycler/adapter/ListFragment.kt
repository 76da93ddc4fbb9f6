package com.alrelix.view.component.recycler.adapter

import androidx.recyclerview.widget.RecyclerView
import com.alrelix.view.anko.AnkoFragment

/** A fragment built around one list; subclasses hand it to [initRecyclerView] and run [recyclerViewRender] on it. */
abstract class ListFragment : AnkoFragment() {
    var recyclerView: RecyclerView? = null
    var recyclerViewRender: (RecyclerView.() -> Unit)? = null

    /** False keeps the list from being pulled to refresh. */
    protected var refreshable = true
        private set

    open fun initRecyclerView(rv: RecyclerView) {
        recyclerView = rv
    }

    fun configRecyclerView(render: RecyclerView.() -> Unit) {
        recyclerViewRender = render
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshable = enabled
    }
}
