/*
 * Styles a GradientDrawable for a View with a 0x99151515 fill and 4 dp corners, which dip converts
 * to pixels.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.view.View
import org.jetbrains.anko.dip

internal class GuessWantItemMenuBackground(private val view: View) : (GradientDrawable) -> Unit {

    override fun invoke(gradientDrawable: GradientDrawable) {
        gradientDrawable.setColor(0x99151515.toInt())
        gradientDrawable.cornerRadius = view.dip(4).toFloat()
    }
}
