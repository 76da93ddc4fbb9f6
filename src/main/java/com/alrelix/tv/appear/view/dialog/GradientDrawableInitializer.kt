/*
 * Styles a GradientDrawable with a 10 dip corner radius, converted through the TextView's context,
 * and a fixed opaque fill colour.
 */
package com.alrelix.tv.appear.view.dialog

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

class GradientDrawableInitializer(private val textView: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        drawable.cornerRadius = textView.context.dip(10).toFloat()
        drawable.setColor(0xffffe9bb.toInt())
    }
}
