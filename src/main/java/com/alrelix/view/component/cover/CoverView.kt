/*
 * Lays a full-size cover view over a container. attachTo moves the view into the parent and hides
 * it. show and hide then switch its visibility and isShowing, and they call the showLoading and
 * hideLoading hooks.
 */
package com.alrelix.view.component.cover

import android.view.View
import android.view.ViewGroup

/**
 * A page cover (loading, empty, retry) laid over a container; [attachTo] adds it hidden.
 */
abstract class CoverView<V : View> {
    abstract val view: V

    var isShowing = false
        private set

    fun attachTo(parent: ViewGroup) {
        (view.parent as? ViewGroup)?.removeView(view)
        view.visibility = View.GONE
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun show() {
        isShowing = true
        view.visibility = View.VISIBLE
        // This keeps the cover above siblings that were added after attachTo.
        view.bringToFront()
        showLoading()
    }

    fun hide() {
        isShowing = false
        view.visibility = View.GONE
        hideLoading()
    }

    open fun showLoading() {}

    open fun hideLoading() {}
}
