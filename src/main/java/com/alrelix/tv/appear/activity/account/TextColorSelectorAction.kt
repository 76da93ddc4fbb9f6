/*
 * Fills a text colour selector with tripleText for the true state and blackSubtitle for the false
 * state, both resolved from the text view's context.
 */
package com.alrelix.tv.appear.activity.account

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.view.enko.ColorSelector

class TextColorSelectorAction(private val textView: TextView) : (ColorSelector) -> Unit {
    override fun invoke(selector: ColorSelector) = selector.run {
        addColor(ContextCompat.getColor(textView.context, R.color.tripleText), true)
        addColor(ContextCompat.getColor(textView.context, R.color.blackSubtitle), false)
    }
}
