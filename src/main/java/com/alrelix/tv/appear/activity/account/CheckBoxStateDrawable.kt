/*
 * Fills a checkbox's StateListDrawable with an open-password icon for the true state and a
 * close-password icon for the false state.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

private class CheckBoxStateDrawable(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
    override fun invoke(stateListDrawable: StateListDrawable) {

        // Order matters: a StateListDrawable shows the first added entry whose state matches, so
        // this entry is checked before the false one.
        stateListDrawable
                .addState(checkBox.drawableOf(R.drawable.ic_password_open),
                        true)
        stateListDrawable
                .addState(checkBox.drawableOf(R.drawable.ic_password_close),
                        false)
    }
}
