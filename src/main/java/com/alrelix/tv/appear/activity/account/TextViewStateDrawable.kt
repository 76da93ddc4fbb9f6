/*
 * Fills a text view's StateListDrawable with two rounded gradient backgrounds of the same radius:
 * one in the tripleText resource color for the true state and one in a fixed color literal for the
 * false state.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.dip

private class TextViewStateDrawable(
        private val textView: TextView) : (StateListDrawable) -> Unit {

    override fun invoke(stateListDrawable: StateListDrawable) {

        stateListDrawable
                .addState(gradientDrawable {
                    // dip(24) converts 24 dp to pixels for the screen density, e.g. 48 px at
                    // density 2, so corners scale per device.
                    setCornerRadius(textView.context.dip(24).toFloat())
                    setColor(ContextCompat.getColor(textView.context, R.color.tripleText))
                },
                        true)

        stateListDrawable
                .addState(gradientDrawable {
                    setCornerRadius(textView.context.dip(24).toFloat())
                    // In Kotlin the hex literal is a Long, so toInt() yields the ARGB Int that
                    // setColor takes.
                    setColor(0xffadadad.toInt())

                },
                        false)

    }
}
