/*
 * Builds the two text colours for a check box, handing ColorSelector the app's triple colour
 * flagged true and white flagged false.
 */
package com.alrelix.tv.appear.view.popup

import android.graphics.Color
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.view.enko.ColorSelector

class CheckBoxColorInit(private val checkBox: CheckBox):(ColorSelector) -> Unit{
    override fun invoke(color: ColorSelector) {
        // The Boolean passed to addColor pairs each colour with a state, whose meaning is set by
        // ColorSelector.
        color.addColor(ContextCompat.getColor(checkBox.context, R.color.triple), true)
        color.addColor(Color.WHITE, false)
    }
}
