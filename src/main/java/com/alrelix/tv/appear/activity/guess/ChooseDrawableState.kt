/*
 * Adds two states to a given StateListDrawable: ic_choose_nor under false and ic_choose_up under
 * true.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

class ChooseDrawableState(private val textView: TextView) : (StateListDrawable) -> Unit {
    override fun invoke(drawable: StateListDrawable) {

        // The TextView is the receiver, so drawableOf resolves both icons through it.
        with(textView) {
            drawable.addState(drawableOf(R.drawable.ic_choose_nor), false)
            drawable.addState(drawableOf(R.drawable.ic_choose_up), true)
        }
    }
}
