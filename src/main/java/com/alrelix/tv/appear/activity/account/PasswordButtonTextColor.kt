/*
 * Registers two text colors on a ColorSelector: tripleText under the true flag and blackSubtitle
 * under the false flag, both resolved through the TextView's context on every call.
 */
package com.alrelix.tv.appear.activity.account

import android.widget.TextView

import androidx.core.content.ContextCompat


import com.alrelix.tv.R
import com.alrelix.view.enko.ColorSelector

class PasswordButtonTextColor(private val textView: TextView) : (ColorSelector) -> Unit {
    override fun invoke(src: ColorSelector) {
        src.addColor(ContextCompat.getColor(textView.context, R.color.tripleText), true)
        src.addColor(ContextCompat.getColor(textView.context, R.color.blackSubtitle), false)
    }
}
