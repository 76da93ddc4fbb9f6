/*
 * Fills a state list with two rounded backgrounds sharing a 24 dp corner radius, so only the
 * colour changes: tripleText for the true state and a fixed colour for the false one.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.dip

class StateBackgroundAction(private val textView: TextView) : (StateListDrawable) -> Unit {
    override fun invoke(selector: StateListDrawable) = selector.run{
        addState(gradientDrawable {
            // dip converts 24 dp to pixels for the screen density, e.g. 48 px at density 2.
            this.setCornerRadius(textView.context.dip(24).toFloat())
            this.setColor(ContextCompat.getColor(textView.context, R.color.tripleText))
        }, true)
        addState(gradientDrawable {
            this.setCornerRadius(textView.context.dip(24).toFloat())
            // The hex literal exceeds Int range and is a Long in Kotlin, so toInt yields the ARGB
            // int setColor takes.
            this.setColor(0xFFADADAD.toInt())
        }, false)
    }
}
