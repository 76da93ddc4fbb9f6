/*
 * Applies an 80 dp corner radius, measured with the TextView's context, and a fixed fill color to
 * a GradientDrawable.
 */
package com.alrelix.tv.appear.view.player

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import org.jetbrains.anko.dip

internal class PlayerTextBackground6A(private val textView: TextView) : (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        it.run {
            cornerRadius = textView.context.dip(80).toFloat()
            // This literal is a Long above Int.MAX_VALUE; toInt keeps the bit pattern that
            // setColor expects.
            setColor(0xFFFAAA04.toInt())
        }
    }

}
