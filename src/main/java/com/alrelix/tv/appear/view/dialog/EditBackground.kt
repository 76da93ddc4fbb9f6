/*
 * Gives an edit field's background a rounded shape of 8 dip, converted to pixels for that field,
 * filled with light grey.
 */
package com.alrelix.tv.appear.view.dialog

import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import org.jetbrains.anko.dip

class EditBackground(private val edit: EditText) : (GradientDrawable) -> Unit {
    override fun invoke(drawable: GradientDrawable) {
        drawable.cornerRadius = edit.dip(8).toFloat()
        drawable.setColor(0xffececec.toInt())
    }
}
