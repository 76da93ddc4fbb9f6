/*
 * Acts as a function that builds a two-color vertical gradient drawable whose corner radius is
 * scaled to the given activity's display density.
 */
package com.alrelix.tv.appear.activity.program

import android.graphics.drawable.GradientDrawable
import app.res.ids.drawable.gradientDrawable
import org.jetbrains.anko.dip

class UnAttentionDrawableProvider( private val activity      : ProgramInfoDetailActivity
                                 ) : () -> GradientDrawable {
    /**
     * Builds the top-to-bottom gradient with rounded corners.
     */
    override fun invoke() = gradientDrawable {
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        // toInt() is needed because ARGB literals with a full alpha byte exceed Int range and are
        // typed as Long.
        colors      = intArrayOf(0xFFFF5D80.toInt(),0xFFF62350.toInt())
        // dip converts 15 density-independent pixels to pixels, for example 30 at density 2.0.
        cornerRadius = activity.dip(15).toFloat()
    }
}
