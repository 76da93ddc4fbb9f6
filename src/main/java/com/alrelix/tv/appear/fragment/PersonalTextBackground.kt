/*
 * Styles a GradientDrawable as a rounded outline for the given TextView.
 */
package com.alrelix.tv.appear.fragment

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import org.jetbrains.anko.dip

class PersonalTextBackground(
    private val textView: TextView,
) : (GradientDrawable) -> Unit {

    override fun invoke(drawable: GradientDrawable) {
        // dip returns whole pixels, so 30dp becomes an Int that is converted to Float for
        // cornerRadius; the stroke is 1dp in the triple color.
        drawable.cornerRadius = textView.context.dip(30).toFloat()
        drawable.setStroke(textView.context.dip(1), ContextCompat.getColor(textView.context, R.color.triple))
    }

}
