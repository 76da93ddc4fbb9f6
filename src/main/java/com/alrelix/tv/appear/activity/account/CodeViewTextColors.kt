/*
 * Registers two text colors on a ColorSelector: tripleText for the true state and blackSubtitle
 * for false. Both are resolved through the TextView's context.
 */
package com.alrelix.tv.appear.activity.account

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrelix.tv.R
import com.alrelix.view.enko.ColorSelector

class CodeViewTextColors(private val textView: TextView) :
    Function1<ColorSelector, Unit> {
    override fun invoke(selector: ColorSelector) {
        selector.addColor(ContextCompat.getColor(textView.context, R.color.tripleText), true)
        selector.addColor(ContextCompat.getColor(textView.context, R.color.blackSubtitle), false)
    }
}
