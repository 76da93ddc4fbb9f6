/*
 * Returns a factory whose every call builds a new state list: the true-flag state draws a filled
 * shape with 6 dp rounded corners, and the false-flag state draws nothing.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import org.jetbrains.anko._RadioGroup
import org.jetbrains.anko.dip

internal fun backDrawable(group: _RadioGroup): () -> StateListDrawable {
    return {
        stateListDrawable {
            addState(gradientDrawable {
                // The ARGB literal is a Long in Kotlin, so toInt is needed to pass it as a color.
                setColor(0xFFFFEFF2.toInt())
                setCornerRadius(group.context.dip(6).toFloat())
            }, true)
            addState(ColorDrawable(Color.TRANSPARENT), false)
        }
    }
}
