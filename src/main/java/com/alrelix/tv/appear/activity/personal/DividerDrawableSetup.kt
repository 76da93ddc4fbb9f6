/*
 * Sizes the given drawable as a bar one screen wide and one dip tall, then fills it opaque light
 * grey.
 */
package com.alrelix.tv.appear.activity.personal

import android.graphics.drawable.GradientDrawable
import com.alrelix.rely.screenWidth
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class DividerDrawableSetup(private val view: _RecyclerView) : (GradientDrawable) -> Unit {
    override fun invoke(drawable: GradientDrawable) {
        drawable.setSize(view.context.screenWidth, view.context.dip(1))
        drawable.setColor(0xFFE3E3E3.toInt())
    }
}
