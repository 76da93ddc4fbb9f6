/*
 * Input filter that rejects an edit by returning an empty string and keeps it unchanged by
 * returning null.
 */
package com.alrelix.tv.appear.activity.account

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

// Drops non-alphanumeric characters and input made only of Chinese characters.
object PasswordCharFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val ch = Pattern.matches("^[\u4e00-\u9fa5]+$", source?.toString() ?: "")
        // Only the character at start is tested. An empty source, as a deletion sends, skips that
        // test and passes.
        return if ((start < source!!.length && !Character.isLetterOrDigit(source[start])) || ch) "" else null
    }

}
