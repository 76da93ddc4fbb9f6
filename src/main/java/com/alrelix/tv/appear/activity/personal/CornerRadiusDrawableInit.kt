/*
 * Styles a GradientDrawable as an orange fill with all four corners rounded by 4dp, converting dp
 * to pixels through the text view's context.
 */
package com.alrelix.tv.appear.activity.personal

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import org.jetbrains.anko.dip

internal class CornerRadiusDrawableInit(private val textView: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        textView.context.run {
            drawable.cornerRadius = dip(4).toFloat()
            drawable.setColor(0xFFFA6804.toInt())
        }
    }
}
