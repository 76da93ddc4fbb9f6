/*
 * Styles a GradientDrawable with 3 dp rounded corners, converted to pixels through the TextView's
 * context, and a fixed fill color.
 */
package com.alrelix.tv.appear.view.player

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import org.jetbrains.anko.dip

internal class PlayerDarkTextBackground(private val textView: TextView) : (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        it.run {
            cornerRadius = textView.context.dip(3).toFloat()
            // The hex literal exceeds Int range, so it is typed Long; toInt keeps its ARGB bits
            // for setColor.
            setColor(0xEE030202.toInt())
        }
    }

}
