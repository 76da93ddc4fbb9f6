package com.alrelix.tv.appear.activity.tobeseen

import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import app.core.ui.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableRes

/**
 * Returns a builder block that the caller applies to its own StateListDrawable.
 */
internal fun BottomChooseDrawable(textView: TextView): StateListDrawable.() -> Unit = {
    addState(drawableRes(textView, R.drawable.ic_choose_nor), false)
    addState(drawableRes(textView, R.drawable.ic_choose_up), true)
}
