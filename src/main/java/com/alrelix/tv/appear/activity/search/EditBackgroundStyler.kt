/*
 * Styles the search box background by giving the drawable rounded corners of 20 dp and a fixed
 * fill color.
 */
package com.alrelix.tv.appear.activity.search

import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import org.jetbrains.anko.dip

class EditBackgroundStyler(private val edit: EditText): (GradientDrawable) -> Unit {
    override fun invoke(background: GradientDrawable) {
        // Anko's dip converts 20 dp into pixels for this edit's display.
        background.cornerRadius = edit.context.dip(20).toFloat()
        background.setColor(0xFFF2F2F2.toInt())
    }
}
