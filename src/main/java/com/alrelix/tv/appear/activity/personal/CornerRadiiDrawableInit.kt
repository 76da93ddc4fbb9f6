/*
 * Styles a GradientDrawable as an orange fill whose left corners are rounded by 16dp and right
 * corners left square, using the text view's context for dp-to-pixel conversion.
 */
package com.alrelix.tv.appear.activity.personal

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import org.jetbrains.anko.dip

internal class CornerRadiiDrawableInit(private val textView: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        textView.context.run {
            drawable.cornerRadius = dip(16).toFloat()
            // Pairs run top-left, top-right, bottom-right, bottom-left.
            drawable.cornerRadii = floatArrayOf(
                dip(16).toFloat(), dip(16).toFloat(),
                0F, 0F,
                0F, 0F,
                dip(16).toFloat(), dip(16).toFloat()
            )
            drawable.setColor(0xFFFA6804.toInt())
        }
    }
}
