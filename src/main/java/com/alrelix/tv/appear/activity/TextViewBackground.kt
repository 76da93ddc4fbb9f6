/*
 * Styles a GradientDrawable as a TextView background with rounded corners and a light grey fill.
 */
package com.alrelix.tv.appear.activity

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

class TextViewBackground(private val textView: TextView) : (GradientDrawable) -> Unit {
    override fun invoke(backgroundDrawable: GradientDrawable) {
        val context = textView.context
        // 18 dp is converted to pixels using the TextView's context density.
        backgroundDrawable.cornerRadius = context.dip(18).toFloat()
        backgroundDrawable.setColor(0xFFF2F2F2.toInt())
    }
}
