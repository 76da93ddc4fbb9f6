/*
 * Returns a GradientDrawable setup block with an 18 dp corner radius and a solid fill.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal fun pillStyle(view: TextView): GradientDrawable.() -> Unit {
    return {
        setCornerRadius(view.context.dip(18).toFloat())
        setColor(0xFFF2F2F2.toInt())
    }
}
