/*
 * Shows a plain search string in a row's TextView and ignores the position argument.
 */
package com.alrelix.tv.appear.activity

import android.widget.TextView

object SearchTextBinder: (String, TextView, Int) -> Unit {
    override fun invoke(any: String, textView: TextView, i: Int) {
        textView.text = any
    }
}
