/*
 * Builds a check box button drawable that shows the choose-on icon when the state is flagged true
 * and hides it otherwise.
 */
package com.alrelix.tv.appear.view.popup

import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

class CheckBoxStateListInit(private val checkBox: CheckBox):(StateListDrawable) -> Unit{
    override fun invoke(states: StateListDrawable) {
        states.addState(checkBox.drawableOf(R.drawable.ic_choose_on), true)
        // A second, separately loaded copy of the icon gets colour 0 (fully transparent) with
        // SRC_IN, so the false state draws nothing. The safe call skips the filter if drawableOf
        // returns null.
        states.addState(checkBox.drawableOf(R.drawable.ic_choose_on).apply {
            this?.setColorFilter(0, PorterDuff.Mode.SRC_IN)
        }, false)
    }
}
