/*
 * Colors a GradientDrawable and rounds its corners by 4 dp, converted to pixels through the view's
 * context.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.view.View
import org.jetbrains.anko.dip

internal class NavigationProgramItemMenuBackground(private val view: View) : (GradientDrawable) -> Unit {

    override fun invoke(bg: GradientDrawable) {
        // The unsigned literal is needed because the value is above Int.MAX_VALUE.
        bg.setColor(0x99151515u.toInt())
        bg.cornerRadius = view.context.dip(4).toFloat()
    }
}
