package com.alrelix.tv.appear.activity.program

import android.graphics.drawable.GradientDrawable
import org.jetbrains.anko.dip

class PressedStateInit(val outer: StateListInit) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        drawable.run {
            setColor(0xFFFFEFF2.toInt())
            // Reaches the radio group through both outer links; 6dp matches the border radius.
            cornerRadius = outer.outer.radioGroup.context.dip(6).toFloat()
        }
    }
}
