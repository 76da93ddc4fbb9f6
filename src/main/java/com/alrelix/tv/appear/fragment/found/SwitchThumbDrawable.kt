/*
 * Styles a GradientDrawable as the switch thumb: a white oval with a 3dp transparent stroke, sizes
 * converted to pixels through the switch's context.
 */
package com.alrelix.tv.appear.fragment.found

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.Switch
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import org.jetbrains.anko.dip

class SwitchThumbDrawable(private val switch: Switch) : (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        it.shape = GradientDrawable.OVAL
        it.setStroke(switch.context.dip(3), Color.TRANSPARENT)
        // Width and height are both 16dp, so the oval is a circle.
        val size = switch.context.dip(16)
        it.setSize(size, switch.context.dip(16))
        it.setColor(ContextCompat.getColor(switch.context, R.color.white))
    }
}
