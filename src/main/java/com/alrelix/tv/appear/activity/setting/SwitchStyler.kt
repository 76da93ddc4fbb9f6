/*
 * Fills a StateListDrawable with two rounded track shapes for the given Switch. One uses a fixed
 * ARGB color and the other uses the R.color.triple resource. Both are sized from the switch's own
 * context.
 */
package com.alrelix.tv.appear.activity.setting

import android.graphics.drawable.StateListDrawable
import android.widget.Switch
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.dip

internal class SwitchStyler(private val switchView: Switch) : (StateListDrawable) -> Unit {
    override fun invoke(drawable: StateListDrawable) {
        // Unchecked track
        drawable.addState(
            gradientDrawable {
                cornerRadius = 60f
                // dip converts the 32 by 16 size to pixels for the screen density, and both states
                // use the same dimensions.
                setSize(switchView.context.dip(32), switchView.context.dip(16))
                setColor(0xffc1c1c1.toInt())
            },
            false
        )
        // Checked track
        drawable.addState(
            gradientDrawable {
                cornerRadius = 60f
                setSize(switchView.context.dip(32), switchView.context.dip(16))
                // The color resource is resolved at each invocation through ContextCompat, so it
                // follows the switch's current context.
                setColor(ContextCompat.getColor(switchView.context, R.color.triple))
            },
            true
        )
    }
}
