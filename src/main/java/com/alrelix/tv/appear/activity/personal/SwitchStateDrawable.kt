/*
 * Fills a StateListDrawable with two rounded track shapes for the given Switch, one per checked
 * state. It does this as a (StateListDrawable) -> Unit builder.
 */
package com.alrelix.tv.appear.activity.personal

import android.graphics.drawable.StateListDrawable
import android.widget.Switch

import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable

import com.alrelix.tv.R

import com.alrelix.view.color

import org.jetbrains.anko.dip

class SwitchStateDrawable(private val switch: Switch) :
    (StateListDrawable) -> Unit {

    override fun invoke(drawable: StateListDrawable) {
        // Track shown while the switch is off
        drawable.addState(gradientDrawable {
            // A 60f radius exceeds half the track height, so the ends come out as full
            // semicircles.
            cornerRadius = 60f
            // dip converts through the switch's context, so 32x16 dp becomes 64x32 px at 2x
            // density.
            setSize(switch.context.dip(32), switch.context.dip(16))
            setColor(color(0xFFB6B6B6))
        }, false)
        // Track shown while the switch is on
        drawable.addState(gradientDrawable {
            cornerRadius = 60f
            setSize(switch.context.dip(32), switch.context.dip(16))
            // The on color is resolved from resources through the switch, while the off color is a
            // fixed literal.
            setColor(switch.color(R.color.triple))
        }, true)
    }

}
