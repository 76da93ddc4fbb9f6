/*
 * Applies a 14 dp corner radius and a fixed fill color to a GradientDrawable, with pixels taken
 * from the TextView's context.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class NavigationProgramItemTobeSeenBackground(private val textView: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(bg: GradientDrawable) {

        // The radius is recomputed from the context's density on every invoke.
        bg.cornerRadius = textView.context.dip(14).toFloat()
        bg.setColor(0xCCFFFFFFu.toInt())
    }
}
