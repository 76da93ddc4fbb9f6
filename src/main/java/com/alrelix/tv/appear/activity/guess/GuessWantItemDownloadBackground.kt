/*
 * Styles a GradientDrawable: 14 dp corners, 0xccffffff fill.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class GuessWantItemDownloadBackground(private val view: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(gradientDrawable: GradientDrawable) {
        gradientDrawable.cornerRadius = view.dip(14).toFloat()
        // The literal is a Long above Int.MAX_VALUE; toInt keeps its 32 bits.
        gradientDrawable.setColor(0xccffffff.toInt())
    }

}
