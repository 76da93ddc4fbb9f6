/*
 * Fills a ColorSelector for the given check box with two entries, one fixed and one read from
 * resources.
 */
package com.alrelix.tv.appear.activity

import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.view.color

import com.alrelix.view.enko.ColorSelector

internal class MovieDetailActivityCheckBoxColors(private val checkBox: CheckBox) : Function1<ColorSelector, Unit> {
    override fun invoke(selector: ColorSelector) {
        // Fixed ARGB literal, independent of theme resources, added with true.
        selector.addColor(color(0xFF7A7A7A), true)
        selector.addColor(checkBox.color(R.color.bassText), false)
    }
}
