/*
 * Gives a GradientDrawable rounded corners, sized by the text view's screen density, and a fixed
 * fill color.
 */
package com.alrelix.tv.appear.fragment

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

class RoundedBackgroundSetup(private val textView: TextView) : (GradientDrawable) -> Unit {
    override fun invoke(gradientDrawable: GradientDrawable) {
        gradientDrawable.apply {
            cornerRadius = with(textView.context) {
                dip(15).toFloat()
            }
            // The hex literal is too large for Int, so it is a Long; toInt keeps its ARGB bits.
            setColor(0xfff2f2f2.toInt())
        }
    }
}
