/*
 * Styles a gradient drawable as a rounded, single-colour background for a linear layout.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.drawable.GradientDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout

class FoundListItemViewCornerBackground(private val linearLayout: _LinearLayout) : (GradientDrawable) -> Unit {
    override fun invoke(gradient: GradientDrawable) {
        // 28dp is converted to pixels with the layout's density, so the corners scale per screen.
        gradient.cornerRadius = linearLayout.context.dip(28).toFloat()
        gradient.setColor(0xffffeef2.toInt())
    }

}
