/*
 * Supplies the password field's filters: PasswordCharFilter, then a cap of 12 characters.
 */
package com.alrelix.tv.appear.activity.account

import android.text.InputFilter

internal object PasswordInputFilters : () -> Array<InputFilter> {
  override fun invoke(): Array<InputFilter> {
    return arrayOf(PasswordCharFilter, InputFilter.LengthFilter(12))
  }
}
