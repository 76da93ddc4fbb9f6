/*
 * Changes the given GradientDrawable in place to an opaque light gray fill with 18dp rounded
 * corners, sizing the corners through the TextView's context.
 */
package com.alrelix.tv.appear.activity.program

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class BottomContentDrawableConfigurer(private val textView: TextView) :
    (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        textView.run {
            drawable.cornerRadius = context.dip(18).toFloat()
            drawable.setColor(0xFFF2F2F2.toInt())
        }
    }
}
