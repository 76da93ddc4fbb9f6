/*
 * Supplies a configuration for a StateListDrawable that registers the report option box's checked
 * image first and its unchecked image second, each loaded through the box itself.
 */
package com.alrelix.tv.appear.view.dialog

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

class CheckBoxStateDrawable(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
    override fun invoke(drawable: StateListDrawable) {
        // Checked and unchecked images of the report option box
        drawable.addState(checkBox.drawableOf(R.drawable.ic_pitch_on), true)
        drawable.addState(checkBox.drawableOf(R.drawable.ic_pitch_nor), false)
    }
}
