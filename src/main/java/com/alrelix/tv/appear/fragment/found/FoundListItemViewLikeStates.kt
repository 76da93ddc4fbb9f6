/*
 * Fills a state drawable for a like checkbox with two icons, loaded through the checkbox:
 * ic_like_up registered under true and ic_like_nor under false.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

class FoundListItemViewLikeStates(private val checkBox: CheckBox) : (StateListDrawable)->Unit {
    override fun invoke(stateSelector: StateListDrawable) {
        stateSelector.addState(checkBox.drawableOf(R.drawable.ic_like_up), true)
        stateSelector.addState(checkBox.drawableOf(R.drawable.ic_like_nor), false)
    }

}
