/*
 * Styles a TextView's GradientDrawable with 14 dp rounded corners and a 0xccffffff fill.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class GuessWantItemTobeSeenBackground(private val view: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(gradientDrawable: GradientDrawable) {
        // dip scales 14 dp by the view's display density to get pixels.
        gradientDrawable.cornerRadius = view.dip(14).toFloat()
        gradientDrawable.setColor(0xccffffff.toInt())
    }

}
