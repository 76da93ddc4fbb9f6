/*
 * Rejects an insertion whose first character is not a letter or digit, or that is made up only of
 * CJK ideographs (U+4E00–U+9FA5), since those count as letters; returning "" drops it, null keeps
 * it.
 */
package com.alrelix.tv.appear.activity.account

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

internal object PasswordCharFilter : InputFilter {
  override fun filter(
    source: CharSequence,
    start: Int,
    end: Int,
    dst: Spanned?,
    dstart: Int,
    dend: Int
  ): CharSequence? {
    val p = Pattern.matches("^[\u4E00-\u9FA5]+\$", source.toString())
    return if (start < source.length && !source[start].isLetterOrDigit() || p) "" else null
  }

}
