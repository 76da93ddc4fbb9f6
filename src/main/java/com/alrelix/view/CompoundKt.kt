package com.alrelix.view

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Puts [drawable] beside the text at [position] (0 left, 1 top, 2 right, 3 bottom), keeping the others.
 * [bounds] sizes it; without it the drawable keeps its own size. Null removes the drawable there.
 */
fun TextView.setDrawable(drawable: Drawable?, position: Int = 0, bounds: (Drawable.() -> Unit)? = null) {
    drawable?.let { if (bounds != null) bounds(it) else it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
    val drawables = compoundDrawables
    drawables[position] = drawable
    setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
}

fun TextView.setDrawable(res: Int, position: Int = 0, bounds: (Drawable.() -> Unit)? = null) =
    setDrawable(drawableOf(res), position, bounds)
