package com.alrelix.tv.appear.activity.program

import android.graphics.drawable.StateListDrawable
import app.res.ids.drawable.stateListDrawable
import org.jetbrains.anko._RadioGroup

class RadioGroupBackDrawable(val radioGroup: _RadioGroup) : () -> StateListDrawable {

    /**
     * Passes itself so the nested initializers can reach the radio group's context.
     */
    override fun invoke(): StateListDrawable = stateListDrawable(StateListInit(this))
}
