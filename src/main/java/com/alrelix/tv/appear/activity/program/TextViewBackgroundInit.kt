package com.alrelix.tv.appear.activity.program

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

class TextViewBackgroundInit(private val textView: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        drawable.run {
            // Radius scales with screen density: 18dp becomes 54px on a 3x display.
            cornerRadius = textView.context.dip(18).toFloat()
            setColor(0xFFF2F2F2.toInt())
        }
    }
}
