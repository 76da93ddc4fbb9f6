/*
 * Fills a TextView's StateListDrawable with two choose icons, the "nor" drawable added with false
 * and the "up" drawable added with true.
 */
package com.alrelix.tv.appear.activity.personal.history

import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

class ChooseIconStates(private val textView: TextView) : (StateListDrawable) -> Unit {
    override fun invoke(states: StateListDrawable) {
        states.addState(textView drawableOf R.drawable.ic_choose_nor, false)
        states.addState(textView drawableOf R.drawable.ic_choose_up, true)
    }
}
