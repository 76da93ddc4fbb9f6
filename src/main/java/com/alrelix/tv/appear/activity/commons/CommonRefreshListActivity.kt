/*
 * Builds a pull-to-refresh list: a SmartRefreshLayout wrapping a vertical RecyclerView, placed
 * below the view id returned by center and above the one returned by bottom. Subclasses can
 * override those hooks to place views around the list, and they configure the list itself through
 * _RecyclerView.ui().
 */
package com.alrelix.tv.appear.activity.commons

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrelix.tv.R
import com.alrelix.tv.support.refreshFooterFor
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.recyclerview.v7.recyclerView

abstract class CommonRefreshListActivity: CommonActivity() {

    /**
     * Assigned while the layout is built, so reading it before ui() has run throws.
     */
    lateinit var refreshLayout: SmartRefreshLayout

    // Id of the view the list sits above, or 0 to reach the parent's bottom
    open fun _ConstraintLayout.bottom(): Int {
        return 0
    }

    // Id of the view the list sits below
    open fun _ConstraintLayout.center(topId: Int): Int {
        return topId
    }

    override fun _ConstraintLayout.ui() {
        // Both hooks run before the refresh layout is added, so any views they add already sit in
        // the parent when their ids are used as constraints.
        val topId = center(R.id.headerId)
        val bottomId = bottom()
        val ctx = AnkoInternals.getContext(this)
        ankoView({ SmartRefreshLayout(ctx) }, 0) {
            refreshLayout = this
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setRefreshFooter(refreshFooterFor(this@CommonRefreshListActivity))
            refreshHeader?.view?.backgroundColor = Color.TRANSPARENT
            recyclerView {
                layoutManager = LinearLayoutManager(context)
                ui()
            }.layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
        }.lparams(matchConstraint, matchConstraint) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = topId
            // ConstraintLayout.LayoutParams.PARENT_ID is 0, so the default pins the list to the
            // parent's bottom, while any other id anchors it to that view's top.
            if (bottomId == 0) {
                bottomToBottom = bottomId
            } else {
                bottomToTop = bottomId
            }
        }
    }

    abstract fun _RecyclerView.ui()

}
