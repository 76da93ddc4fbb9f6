/*
 * Fills a state-list selector with two rounded backgrounds for a text view. The true state gets
 * the tripleText color and the false state a fixed grey, and both use a 24dp corner radius.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.dip

class TextBackgroundConfig(private val textView: TextView) : (StateListDrawable) -> Unit {
    override fun invoke(selector: StateListDrawable) {
        val enableDrawable = gradientDrawable {
            // dip converts dp to pixels for the view's density, so 24dp becomes 72px at 3x.
            cornerRadius = textView.context.dip(24).toFloat()
            setColor(ContextCompat.getColor(textView.context, R.color.tripleText))
        }
        selector.addState(enableDrawable, true)
        val disableDrawable = gradientDrawable {
            cornerRadius = textView.context.dip(24).toFloat()
            // The literal is above Int range, so it is a Long in Kotlin and needs toInt().
            setColor(0xFFADADAD.toInt())
        }
        selector.addState(disableDrawable, false)
    }
}
