/*
 * Styles a TextView's GradientDrawable: corners rounded by 14 dp, fill colour 0xccffffff.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class GuessWantItemDontWantBackground(private val view: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(gradientDrawable: GradientDrawable) {
        // dip scales 14 by display density; toFloat fits the Float cornerRadius.
        gradientDrawable.cornerRadius = view.dip(14).toFloat()
        gradientDrawable.setColor(0xccffffff.toInt())
    }

}
