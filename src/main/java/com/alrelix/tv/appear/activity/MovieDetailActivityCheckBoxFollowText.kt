/*
 * Check-change callback that switches the check box's label between two fixed strings according to
 * the new checked state.
 */
package com.alrelix.tv.appear.activity

import android.widget.CheckBox
import android.widget.CompoundButton

internal class MovieDetailActivityCheckBoxFollowText(private val checkBox: CheckBox) : Function2<CompoundButton?, Boolean, Unit> {
    override fun invoke(buttonView: CompoundButton?, isChecked: Boolean) {
        checkBox.text = if (isChecked) "已关注" else "关注"
    }
}
