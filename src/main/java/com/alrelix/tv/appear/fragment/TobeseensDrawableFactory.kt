package com.alrelix.tv.appear.fragment

import android.graphics.drawable.StateListDrawable
import com.alrelix.tv.R
import com.alrelix.view.drawable.addState
import com.alrelix.view.drawable.stateListDrawable
import com.alrelix.view.loadDrawable

class TobeseensDrawableFactory(
    private val fragment: HomeFragment
) : () -> StateListDrawable {
    override fun invoke() = stateListDrawable {
        // With no context attached, both drawables are null; the false state uses the plain icon.
        addState(fragment.context?.loadDrawable(R.drawable.ic_seesingle), false)
        addState(fragment.context?.loadDrawable(R.drawable.ic_icon_seesingle_up), true)
    }
}
