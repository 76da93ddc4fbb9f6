/*
 * Gives a GradientDrawable a black fill and rounded corners, and can be passed wherever a
 * (GradientDrawable) -> Unit function is expected.
 */
package com.alrelix.tv.appear.view.player

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import kotlin.jvm.functions.Function1
import org.jetbrains.anko.dip

internal class TextBackgroundStyle(val textView: TextView): Function1<GradientDrawable, Unit> {
    override fun invoke(drawable: GradientDrawable) {
        // dip(4) scales 4dp by the screen density, so a density of 2.0 gives 8px.
        drawable.cornerRadius = textView.context.dip(4).toFloat()
        drawable.setColor(Color.BLACK)
    }

}
