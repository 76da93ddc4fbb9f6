/*
 * Fills a StateListDrawable with two rounded gradient track shapes, each sized in dip through the
 * switch's context. An instance can be passed wherever a (StateListDrawable) -> Unit configurator
 * is expected.
 */
package com.alrelix.tv.appear.activity.personal

import android.graphics.drawable.StateListDrawable
import android.widget.Switch

import com.alrelix.tv.R
import com.alrelix.view.color

import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable

import org.jetbrains.anko.dip

// Rounded track shapes for the switch, one per state.
class SwitchSelectorDrawable(private val switchView: Switch): (StateListDrawable) -> Unit {

    override fun invoke(drawable: StateListDrawable) {
        drawable.addState(gradientDrawable {
            // 60f corners exceed half the track height at most densities, so the track ends come
            // out fully rounded.
            cornerRadius = 60f
            setSize(switchView.context.dip(32), switchView.context.dip(16))
            setColor(color(0xFFB6B6B6))
        }, false)

        // Same size and corners as the first shape; only the color resource fill and the true flag
        // differ.
        drawable.addState(gradientDrawable {
            cornerRadius = 60f
            setSize(switchView.context.dip(32), switchView.context.dip(16))
            setColor(switchView.color(R.color.triple))
        }, true)
    }
}
