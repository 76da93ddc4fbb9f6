package com.alrelix.tv.appear.activity.account

import android.text.InputFilter
import android.text.Spanned

// Rejects input whose first character is not a letter or digit, or that consists only of CJK characters.
internal object PasswordFilter : InputFilter {
  override fun filter(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned?,
    dstart: Int,
    dend: Int
  ): CharSequence? {
    val inFilter = source.toString()
    val isChinese = inFilter.matches("^[\u4e00-\u9fa5]+$".toRegex())
    return if (start < source.length && !Character.isLetterOrDigit(source[start]) || isChinese) "" else null
  }
}
