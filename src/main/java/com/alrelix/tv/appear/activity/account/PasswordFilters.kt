/*
 * Supplies password input filters: PasswordFilter's character checks plus a 12-character length
 * cap.
 */
package com.alrelix.tv.appear.activity.account

import android.text.InputFilter

internal object PasswordFilters : () -> Array<InputFilter?> {
  override fun invoke(): Array<InputFilter?> {
    return arrayOf(PasswordFilter, InputFilter.LengthFilter(12))
  }
}
