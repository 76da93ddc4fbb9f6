/*
 * Gives a GradientDrawable a border one dp wide in a fixed opaque color.
 */
package com.alrelix.tv.appear.activity.initialization

import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import org.jetbrains.anko.dip

class EditStrokeSetter(private val editText: EditText) : (GradientDrawable) -> Unit {
    /**
     * The ARGB literal is a Long above Int.MAX_VALUE, so toInt() wraps it to the signed Int color.
     */
    override fun invoke(drawable: GradientDrawable) =
            drawable.setStroke(editText.context.dip(1), 0xFFE2E2E2.toInt())
}
