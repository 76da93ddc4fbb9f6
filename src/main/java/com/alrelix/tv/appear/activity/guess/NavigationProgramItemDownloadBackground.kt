/*
 * Gives a GradientDrawable a 14 dp corner radius and a fixed fill color, measured with the
 * TextView's context.
 */
package com.alrelix.tv.appear.activity.guess

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import org.jetbrains.anko.dip

internal class NavigationProgramItemDownloadBackground(private val textView: TextView) : (GradientDrawable) -> Unit {

    override fun invoke(bg: GradientDrawable) {

        // With 14 dp at density 1.5, dip returns 21 px, which is stored as 21.0f.
        bg.cornerRadius = textView.context.dip(14).toFloat()
        bg.setColor(0xCCFFFFFFu.toInt())
    }
}
