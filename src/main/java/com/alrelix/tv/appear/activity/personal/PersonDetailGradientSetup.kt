/*
 * Configures a given GradientDrawable as a top-to-bottom gradient between two fixed colors,
 * keeping no state.
 */
package com.alrelix.tv.appear.activity.personal

import android.graphics.drawable.GradientDrawable

object PersonDetailGradientSetup : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        // The first color is drawn at the top and the second at the bottom.
        drawable.colors = intArrayOf(0xffffff, 0x73ffffff)
    }
}
