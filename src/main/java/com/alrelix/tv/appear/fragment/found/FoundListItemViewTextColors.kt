/*
 * Gives a checkbox's colour selector two text colours, both read from colour resources through the
 * checkbox's context: tripleText for false and bassText for true.
 */
package com.alrelix.tv.appear.fragment.found

import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.view.enko.ColorSelector

class FoundListItemViewTextColors(private val checkBox: CheckBox) : (ColorSelector) -> Unit {
    override fun invoke(stateSelector: ColorSelector) {
        stateSelector.addColor(
                ContextCompat.getColor(checkBox.context, R.color.tripleText), false)
        stateSelector.addColor(
                ContextCompat.getColor(checkBox.context, R.color.bassText), true)
    }

}
