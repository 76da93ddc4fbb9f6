/*
 * Styles a gradient drawable as a rounded translucent white card, with the 9 dp corner radius
 * converted to pixels for the view's screen density.
 */
package com.alrelix.tv.appear.activity.palylist

import android.graphics.drawable.GradientDrawable
import android.view.View
import org.jetbrains.anko.dip

private class CornerRadiusSetup(private val view: View) : (GradientDrawable) -> Unit {
    override fun invoke(drawable: GradientDrawable) {
        drawable.run {
            cornerRadius = view.context.dip(9).toFloat()
            setColor(0xccffffff.toInt())
        }
    }
}
