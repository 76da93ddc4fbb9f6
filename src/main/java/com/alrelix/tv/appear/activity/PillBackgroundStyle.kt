/*
 * Rounds a GradientDrawable's corners to 18dp, converted to pixels through the TextView's context,
 * and gives it a fixed fill.
 */
package com.alrelix.tv.appear.activity

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import org.jetbrains.anko.dip

class PillBackgroundStyle(private val view: TextView) : (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        it.cornerRadius = view.context.dip(18).toFloat()
        // The hex literal is a Long beyond Int range, so toInt is needed for setColor.
        it.setColor(0xFFF2F2F2.toInt())
    }
}
