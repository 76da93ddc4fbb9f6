/*
 * Builds a list screen with a RecyclerView inside a SmartRefreshLayout pull-to-refresh container,
 * which sits inside a full-size FrameLayout. ui creates the views, and uiCreated then applies the
 * stored render blocks and may restore a saved scroll position. That position is captured into
 * lastPosition and lastOffset when instance state is saved.
 */
package com.alrelix.tv.appear.fragment.commons

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alrelix.tv.RefreshHeaderFactory
import com.alrelix.view.component.recycler.adapter.ListFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

open class RefreshListFragment : ListFragment() {

    /**
     * When true, uiCreated scrolls back to lastPosition and lastOffset, but only if
     * recyclerViewRender is also set.
     */
    protected var isSaveScrollState: Boolean = false
    protected var lastPosition = 0
    /**
     * Pixel top of the first attached child, which can be negative when that item is partly
     * scrolled off.
     */
    protected var lastOffset = 0
    protected var container: ViewGroup? = null


    protected var _refreshLayout: SmartRefreshLayout? = null
    val refreshLayout get() = _refreshLayout

    protected var _refreshViewRender: (SmartRefreshLayout.() -> Unit)? = null

    override fun AnkoContext<Context>.ui(): View = frameLayout {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container = this
        _refreshLayout = ankoView({ SmartRefreshLayout(context) }, theme = 0) {
            setRefreshHeader(RefreshHeaderFactory.createRefreshHeader(context, this).apply { backgroundColor = Color.TRANSPARENT })
            setEnableRefresh(refreshable)
            recyclerView {
                initRecyclerView(this)
                // Set after initRecyclerView, so any layout manager chosen there is replaced by a
                // LinearLayoutManager.
                layoutManager = LinearLayoutManager(this.context)
            }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
        }.lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun uiCreated() {
        super.uiCreated()
        recyclerViewRender?.let { render ->
            recyclerView?.let { render(it) }
            if (isSaveScrollState) {
                // Skips stale positions: with lastPosition 5 and only 3 items, no scroll happens.
                if (lastPosition < (recyclerView?.adapter?.itemCount ?: 0)) {
                    (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(lastPosition, lastOffset)
                }
            }
        }
        // Runs only if refreshLayoutRender was called before uiCreated.
        _refreshViewRender?.let { _refreshLayout?.run(it) }
    }

    fun refreshLayoutRender(blo: (SmartRefreshLayout.() -> Unit)) {
        _refreshViewRender = blo
    }

    /**
     * save scroll position
     */

    protected fun setRecyclerViewScrollData() {
        val v = recyclerView ?: return
        // With no attached children, the earlier values are kept.
        if (v.childCount > 0) {
            val topView = v.getChildAt(0) ?: return

            val manager = recyclerView?.let { it.layoutManager as? LinearLayoutManager }
            // Falls back to 0 if the layout manager is not a LinearLayoutManager.
            lastPosition = manager?.findFirstVisibleItemPosition() ?: 0
            lastOffset = topView.top
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The values stay in fields and are not written to outState.
        setRecyclerViewScrollData()
    }


}
