/*
 * Fills a state list drawable with the choose icons for the unselected and selected states,
 * loading both through drawableOf on the given text view.
 */
package com.alrelix.tv.appear.activity.palylist

import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

private class BottomSelectorSetup(private val textView: TextView) : (StateListDrawable) -> Unit {


    override fun invoke(drawable: StateListDrawable) {
        //未选中状态
        drawable.addState( textView.drawableOf(R.drawable.ic_choose_nor),false)
        //选中状态
        drawable.addState( textView.drawableOf(R.drawable.ic_choose_up),true)
    }
}
