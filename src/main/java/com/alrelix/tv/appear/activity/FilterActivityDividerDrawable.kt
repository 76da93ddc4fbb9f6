/*
 * Styles a GradientDrawable in place as a thin light-grey divider line.
 */
package com.alrelix.tv.appear.activity

import android.graphics.drawable.GradientDrawable
import org.jetbrains.anko.dip

/**
 * 待展示分割线
 */
class FilterActivityDividerDrawable(private val activity: FilterActivity) : (GradientDrawable) -> Unit {
    override fun invoke(gd: GradientDrawable) {
        // Width scales with screen density, while the height stays one raw pixel.
        gd.setSize(activity.dip(1000), 1);
        gd.setColor(0xFFD5D5D5.toInt())
    }
}
