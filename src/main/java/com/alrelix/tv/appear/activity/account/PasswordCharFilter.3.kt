package com.alrelix.tv.appear.activity.account

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

object PasswordCharFilter : InputFilter {

    // Drops input made only of CJK characters or starting with a non-alphanumeric character
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val matches = Pattern.matches("^[\u4E00-\u9FA5]+\$", source.toString())
        // The start check skips empty input such as deletions; returning empty text drops the
        // chunk, null keeps it.
        if (start < source.length && !Character.isLetterOrDigit(source[start]) || matches) {
            return ""
        }
        return null
    }
}
