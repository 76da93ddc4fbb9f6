/*
 * Styles a GradientDrawable as a bordered, rounded, translucent text backdrop, with sizes scaled
 * by the TextView's context.
 */
package com.alrelix.tv.appear.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import org.jetbrains.anko.dip

class TextBackground(private val textView: TextView) : (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        // ARGB: alpha 0x66 (102 of 255, about 40% opaque) over black.
        it.setColor(0x66000000)
        it.setStroke(textView.context.dip(1), Color.WHITE)
        it.cornerRadius = textView.context.dip(4).toFloat()
    }
}
