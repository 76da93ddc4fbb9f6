/*
 * Fills a StateListDrawable for the given CheckBox with two images, ic_choose_nor added with false
 * and ic_choose_up added with true, through the imported addState helper and the box's drawableOf.
 */
package com.alrelix.tv.appear.view.dialog

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import app.res.ids.drawable.addState

class CheckDrawableInitializer(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {

    override fun invoke(drawable: StateListDrawable) {
        checkBox.let {
            drawable.addState(it.drawableOf(R.drawable.ic_choose_nor), false)
            drawable.addState(it.drawableOf(R.drawable.ic_choose_up), true)
        }
    }
}
