package com.alrelix.tv.appear.activity

import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.view.color
import com.alrelix.view.colorOf
import com.alrelix.view.enko.ColorSelector
import common.tools.widget.selector.stateColor

internal class MovieDetailActivityCheckBoxColors(private val checkBox: CheckBox) : Function1<ColorSelector, Unit> {
    override fun invoke(selector: ColorSelector) {
        // Flag true maps to a fixed grey, flag false to bassText resolved through the checkbox's
        // context.
        selector.stateColor(colorOf(0xFF7A7A7A), true)
        selector.stateColor(checkBox.color(R.color.bassText), false)
    }
}
