/*
 * Styles a GradientDrawable for a Switch as a white 16 dp circle with a 3 dp transparent stroke,
 * with every size converted through the switch's context.
 */
package com.alrelix.tv.appear.activity.setting

import android.graphics.Color.TRANSPARENT
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.OVAL
import android.widget.Switch
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import org.jetbrains.anko.dip

class SwitchShape(private val switchView: Switch) : (GradientDrawable) -> Unit {
    override fun invoke(drawable: GradientDrawable) {
        // OVAL with equal 16 dp width and height set below gives a circle.
        drawable.shape = OVAL
        // The TRANSPARENT stroke color adds no visible outline.
        drawable.setStroke(switchView.context.dip(3), TRANSPARENT)
        drawable.setSize(switchView.context.dip(16), switchView.context.dip(16))
        drawable.setColor(ContextCompat.getColor(switchView.context, R.color.white))
    }
}
