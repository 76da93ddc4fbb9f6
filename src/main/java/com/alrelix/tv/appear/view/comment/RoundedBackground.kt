/*
 * Styles a GradientDrawable with 18dp corners, converted to pixels from the text view's context,
 * and a fixed fill colour.
 */
package com.alrelix.tv.appear.view.comment

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class RoundedBackground(
    private val textView: TextView
) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        drawable.cornerRadius = textView.context.dip(18).toFloat()
        drawable.setColor(0xFFF2F2F2.toInt())
    }
}
