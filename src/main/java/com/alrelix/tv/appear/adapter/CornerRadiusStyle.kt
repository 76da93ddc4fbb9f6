/*
 * Styles a GradientDrawable as a light grey rounded background, with a 2dp corner radius converted
 * to pixels through the layout's context.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.drawable.GradientDrawable
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

internal class CornerRadiusStyle(
        private val layout: _LinearLayout
) : (GradientDrawable) -> Unit {
    override fun invoke(drawable: GradientDrawable) {
        val ctx = layout.context
        drawable.cornerRadius = ctx.dip(2).toFloat()
        drawable.setColor(0xFFF2F2F2.toInt())
    }

}
