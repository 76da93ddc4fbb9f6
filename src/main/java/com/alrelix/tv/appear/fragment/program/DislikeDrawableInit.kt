/*
 * Fills a StateListDrawable for a CheckBox with ic_dislike_up under the true flag and
 * ic_dislike_nor under false. Neither image is tinted, unlike the like and collect setups.
 */
package com.alrelix.tv.appear.fragment.program

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

internal class DislikeDrawableInit(val checkBox: CheckBox) : (StateListDrawable) -> Unit {
    override fun invoke(stateDrawable: StateListDrawable) {
        stateDrawable.addState(checkBox.drawableOf(R.drawable.ic_dislike_up), true)
        stateDrawable.addState(checkBox.drawableOf(R.drawable.ic_dislike_nor), false)
    }
}
