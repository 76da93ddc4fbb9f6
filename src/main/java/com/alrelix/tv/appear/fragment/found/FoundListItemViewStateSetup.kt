/*
 * Fills a state drawable from two gradients supplied by the caller: the attention shape under flag
 * true and the un-attention shape under false.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import app.res.ids.drawable.addState

class FoundListItemViewStateSetup(private val attentionDrawable: GradientDrawable, private val unAttentionDrawable: GradientDrawable) : (StateListDrawable)->Unit {
    override fun invoke(stateSelector: StateListDrawable) {
        stateSelector.addState(attentionDrawable, true)
        stateSelector.addState(unAttentionDrawable, false)
    }

}
