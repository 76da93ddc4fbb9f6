/*
 * Gives a GradientDrawable the same 80 dp corners and fill color as PlayerTextBackground6A, using
 * the TextView's context for dp conversion.
 */
package com.alrelix.tv.appear.view.player

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import org.jetbrains.anko.dip

internal class PlayerTextBackground6B(private val textView: TextView) : (GradientDrawable) -> Unit {
    override fun invoke(it: GradientDrawable) {
        it.run {
            cornerRadius = textView.context.dip(80).toFloat()
            setColor(0xFFFAAA04.toInt())
        }
    }

}
