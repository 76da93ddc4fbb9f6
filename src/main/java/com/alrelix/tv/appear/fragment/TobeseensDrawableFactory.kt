/*
 * Builds a two-state drawable from two icons, one per state flag; without a fragment context, both
 * icons passed are null.
 */
package com.alrelix.tv.appear.fragment

import android.graphics.drawable.StateListDrawable
import com.alrelix.tv.R
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import com.alrelix.view.drawableOf

class TobeseensDrawableFactory(
    private val fragment: HomeFragment
) : () -> StateListDrawable {
    override fun invoke() = stateListDrawable {
        addState(fragment.context?.drawableOf(R.drawable.ic_seesingle), false)
        addState(fragment.context?.drawableOf(R.drawable.ic_icon_seesingle_up), true)
    }
}
