/*
 * Binds a string item to a TextView; the position argument is ignored.
 */
package com.alrelix.tv.appear.activity

import android.widget.TextView

object SearchTextSetter : (String, TextView, Int) -> Unit {
    override fun invoke(it: String, textView: TextView, position: Int) {
        textView.text = it
    }
}
