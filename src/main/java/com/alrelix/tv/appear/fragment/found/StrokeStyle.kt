/*
 * Returns a GradientDrawable setup block that draws a 1 dp outline with 6 dp corners, sized
 * through the group's context.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.drawable.GradientDrawable
import org.jetbrains.anko._RadioGroup
import org.jetbrains.anko.dip

internal fun strokeStyle(group: _RadioGroup): GradientDrawable.() -> Unit {
    return {
        setStroke(group.context.dip(1), 0xFFFFEFF2.toInt())
        setCornerRadius(group.context.dip(6).toFloat())
    }
}
