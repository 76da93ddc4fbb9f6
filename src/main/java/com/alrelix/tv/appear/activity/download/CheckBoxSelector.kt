/*
 * Fills a state list with two images for a check box through the addState helper: the nor image
 * registered under false and the up image under true.
 */
package com.alrelix.tv.appear.activity.download

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import app.res.ids.drawable.addState

class CheckBoxSelector(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
    override fun invoke(states: StateListDrawable) {
        states.addState(checkBox.drawableOf(R.drawable.ic_choose_nor), false)

        states.addState(checkBox.drawableOf(R.drawable.ic_choose_up), true)
    }

}
