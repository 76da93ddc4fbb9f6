/*
 * Returns a StateListDrawable setup block that adds ic_choose_nor under the false state and
 * ic_choose_up under the true state, both loaded through the text view.
 */
package com.alrelix.tv.appear.activity.tobeseen

import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

internal fun BottomChooseDrawable(textView: TextView): StateListDrawable.() -> Unit = {
    addState(drawableOf(textView, R.drawable.ic_choose_nor), false)
    addState(drawableOf(textView, R.drawable.ic_choose_up), true)
}
