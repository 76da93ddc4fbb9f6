package com.alrelix.tv.appear.activity.program

import android.graphics.drawable.GradientDrawable
import org.jetbrains.anko._RadioGroup
import org.jetbrains.anko.dip

class RadioGroupStrokeInit(private val radioGroup : _RadioGroup) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        drawable.run {
            // One-dp border in the same tint the pressed state fills with.
            setStroke(radioGroup.context.dip(1), 0xFFFFEFF2.toInt())
            cornerRadius = radioGroup.context.dip(6).toFloat()
        }
    }
}
