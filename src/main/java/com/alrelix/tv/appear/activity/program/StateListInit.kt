package com.alrelix.tv.appear.activity.program

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable

class StateListInit(val outer: RadioGroupBackDrawable) : (StateListDrawable) -> Unit {

    override fun invoke(drawable: StateListDrawable) {
        // Filled rounded background for the active state, transparent otherwise
        drawable.addState(
            gradientDrawable(init = PressedStateInit(this)),
            true
        )
        // StateListDrawable uses the first entry whose states match, so keep this fallback after
        // the active entry.
        drawable.addState(ColorDrawable(Color.TRANSPARENT), false)
    }
}
