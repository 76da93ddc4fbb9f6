/*
 * Fills a StateListDrawable with two rounded 32×16 dp shapes for a Switch: a grey one added with
 * false and one in R.color.triple added with true.
 */
package com.alrelix.tv.appear.activity.setting

import android.graphics.drawable.StateListDrawable
import android.widget.Switch
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.dip

class SwitchDrawableStates(private val switchView: Switch) : (StateListDrawable) -> Unit {
    override fun invoke(selector: StateListDrawable) {
        selector.addState(
            gradientDrawable {
                // The corner radius is in pixels, not dp, so unlike the size it does not scale
                // with density.
                setCornerRadius(60F)
                // dip converts dp to pixels through the switch's context, so the size follows
                // screen density.
                setSize(switchView.context.dip(32), switchView.context.dip(16))
                // toInt() turns the opaque ARGB Long literal into the signed Int color that
                // setColor expects.
                setColor(0xFFC1C1C1L.toInt())
            }, false
        )

        selector.addState(
            gradientDrawable {
                setCornerRadius(60F)
                setSize(switchView.context.dip(32), switchView.context.dip(16))
                setColor(ContextCompat.getColor(switchView.context, R.color.triple))
            }, true
        )
    }
}
