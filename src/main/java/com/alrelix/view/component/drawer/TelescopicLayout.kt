package com.alrelix.view.component.drawer

import android.content.Context
import android.transition.TransitionManager
import android.view.View
import com.alrelix.tv.R
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.wrapContent

/**
 * A row with a [handle] at its start (e.g. a check box), shown only while [outstretch], and a content
 * view that takes the rest of the width and slides over when the handle comes and goes.
 */
open class TelescopicLayout(ctx: Context) : _ConstraintLayout(ctx) {
    var handle: View? = null
        private set
    /** The content view, once added. */
    var panel: View? = null
        private set

    /** Width of the handle when shown; wrapContent lets it take its own width. */
    var handleLength: Int = wrapContent
        set(value) {
            field = value
            handle?.layoutParams?.width = value
            handle?.requestLayout()
        }

    var outstretch: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            if (isLaidOut) TransitionManager.beginDelayedTransition(this)
            handle?.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** Adds the handle built by [create] (in this layout) at the start. */
    fun handle(create: _ConstraintLayout.() -> View) {
        val view = create(this)
        if (view.id == View.NO_ID) view.id = R.id.handleId
        view.layoutParams = params(view, handleLength).apply {
            startToStart = LayoutParams.PARENT_ID
        }
        view.visibility = if (outstretch) View.VISIBLE else View.GONE
        handle = view
        panel?.let {
            (it.layoutParams as LayoutParams).apply { startToStart = LayoutParams.UNSET; startToEnd = view.id }
        }
    }

    /** Adds the content built by [create] (in this layout) after the handle, to the end. */
    fun content(create: _ConstraintLayout.() -> View) {
        val view = create(this)
        view.layoutParams = params(view, 0).apply {
            val h = handle
            if (h != null) startToEnd = h.id else startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }
        panel = view
    }

    private fun params(view: View, width: Int) = ((view.layoutParams as? LayoutParams) ?: LayoutParams(width, wrapContent)).apply {
        this.width = width
        topToTop = LayoutParams.PARENT_ID
        bottomToBottom = LayoutParams.PARENT_ID
    }
}
