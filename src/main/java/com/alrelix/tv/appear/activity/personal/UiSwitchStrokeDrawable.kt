/*
 * Builds the same 16dp round switch thumb as SwitchStrokeDrawable, with the same shape, stroke,
 * size and fill.
 */
package com.alrelix.tv.appear.activity.personal

import android.graphics.drawable.GradientDrawable
import android.widget.Switch

import com.alrelix.tv.R

import com.alrelix.view.color

import org.jetbrains.anko.dip

class UiSwitchStrokeDrawable(private val switch: Switch) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        drawable.shape = GradientDrawable.OVAL
        // The stroke width comes from dip(3), so it scales with density, for example 6 px at 2x.
        drawable.setStroke(switch.context.dip(3), color(0L))
        drawable.setSize(switch.context.dip(16), switch.context.dip(16))
        drawable.setColor(switch.color(R.color.white))
    }

}
