/*
 * Configures a GradientDrawable as the rounded search box background with a fixed fill color.
 */
package com.alrelix.tv.appear.activity

import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import com.alrelix.view.color
import org.jetbrains.anko.dip

class SearchBoxBackground(private val text: EditText) : (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        it.apply {
            // The 100dp radius is converted to pixels with the EditText's context.
            cornerRadius = text.context.dip(100).toFloat()
            setColor(0xff5d5d5d.color)
        }
    }
}
