/*
 * Fills a state drawable for a collect checkbox with two icons, loaded through the checkbox:
 * ic_collect_up registered under true and ic_collect_nor under false.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

class FoundListItemViewCollectStates(private val checkBox: CheckBox) : (StateListDrawable)->Unit {
    override fun invoke(stateSelector: StateListDrawable) {
        stateSelector.addState(checkBox.drawableOf(R.drawable.ic_collect_up), true)
        stateSelector.addState(checkBox.drawableOf(R.drawable.ic_collect_nor), false)
    }

}
