/*
 * Sizes a check box's drawable to a 20 dp square, converting dp to pixels with the check box's own
 * display metrics.
 */
package com.alrelix.tv.appear.activity.download

import android.graphics.drawable.Drawable
import android.widget.CheckBox
import org.jetbrains.anko.dip

class CheckBoxBounds(private val checkBox: CheckBox) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) =
            drawable.setBounds(0, 0, checkBox.dip(20), checkBox.dip(20))
}
