/*
 * Gives every app popup the same setup: wrap-content size, focusable, and a transparent
 * background. The content is built from the subclass's Anko createView, deferred until the first
 * call of either overridden show method.
 */
package com.alrelix.tv.appear.view.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import org.jetbrains.anko.AnkoContext

/** Base of the app's popups: the content is built by [createView] before the first show. */
abstract class AnkoPopupWindow(val context: Context) : PopupWindow(context) {
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    abstract fun AnkoContext<Context>.createView()

    private fun build() {
        // Builds only while contentView is null, so createView runs once per instance and later
        // shows reuse the same view.
        if (contentView == null) contentView = AnkoContext.create(context).apply { createView() }.view
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        build()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        build()
        super.showAtLocation(parent, gravity, x, y)
    }
}
