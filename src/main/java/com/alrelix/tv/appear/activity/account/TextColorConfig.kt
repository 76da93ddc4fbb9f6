/*
 * Registers the view's two text colors with a ColorSelector, resolved from its context: tripleText
 * for the true state and blackSubtitle for the false state.
 */
package com.alrelix.tv.appear.activity.account

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.view.enko.ColorSelector

class TextColorConfig(private val textView: TextView) : (ColorSelector) -> Unit {
    override fun invoke(selector: ColorSelector) {
        selector.addColor(ContextCompat.getColor(textView.context, R.color.tripleText), true)
        selector.addColor(ContextCompat.getColor(textView.context, R.color.blackSubtitle), false)
    }
}
