/*
 * Rounds a GradientDrawable's corners by 30 dp, converted through the anko layout's context, and
 * sets a fixed fill color.
 */
package com.alrelix.tv.appear.view.player

import android.graphics.drawable.GradientDrawable

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class ShowNextRemindBackground(private val linearLayout: _LinearLayout) :
    (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        it.run {
            cornerRadius = linearLayout.context.dip(30).toFloat()
            // The literal is a Long, and toInt preserves its ARGB bits.
            setColor(0xBD484848.toInt())
        }
    }

}
