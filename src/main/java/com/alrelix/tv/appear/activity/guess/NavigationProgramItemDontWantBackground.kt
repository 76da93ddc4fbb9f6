/*
 * Styles a GradientDrawable with a fixed fill color and a 14 dp corner radius, converted to pixels
 * through the TextView's context.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class NavigationProgramItemDontWantBackground(private val textView: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(bg: GradientDrawable) {

        bg.cornerRadius = textView.context.dip(14).toFloat()
        // This literal exceeds Int.MAX_VALUE, so it is written unsigned and toInt keeps its bit
        // pattern as a negative Int.
        bg.setColor(0xCCFFFFFFu.toInt())
    }
}
