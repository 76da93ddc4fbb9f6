/*
 * Styles a GradientDrawable with a 0x66000000 fill and 4 dp rounded corners.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.view.View
import org.jetbrains.anko.dip

internal class GuessWantItemSelectBackground(private val view: View) : (GradientDrawable) -> Unit {

    override fun invoke(gradientDrawable: GradientDrawable) {
        // 0x66000000 fits in an Int, so no toInt is needed.
        gradientDrawable.setColor(0x66000000)
        gradientDrawable.cornerRadius = view.dip(4).toFloat()
    }
}
