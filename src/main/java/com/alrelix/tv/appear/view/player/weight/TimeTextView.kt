/*
 * Shows the current time as HH:mm in a TextView, setting it only when this view's visibility
 * changes; it has no timer of its own.
 */
package com.alrelix.tv.appear.view.player.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.util.format
import java.util.Date

class TimeTextView :TextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This runs on every visibility change, hiding included, so the text shows the time of the
        // last change.
        text = Date().format("HH:mm")
    }
}
