/*
 * Styles a GradientDrawable with a fixed fill color and 4 dp rounded corners, scaled to the view's
 * density.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.view.View
import org.jetbrains.anko.dip

internal class NavigationProgramItemDimBackground(private val view: View) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable): Unit {
        drawable.setColor(0x66000000)
        // Anko's dip converts dp to pixels, e.g. 4 dp becomes 8 px at density 2.0.
        drawable.cornerRadius = view.context.dip(4).toFloat()
    }
}
