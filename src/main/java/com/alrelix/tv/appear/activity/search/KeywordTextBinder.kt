/*
 * Shows a keyword string as the tag's text, ignoring its position.
 */
package com.alrelix.tv.appear.activity.search

import android.widget.TextView

object KeywordTextBinder : (String, TextView, Int) -> Unit {
    override fun invoke(s: String, textView: TextView, i: Int) {
        textView.text = s
    }
}
