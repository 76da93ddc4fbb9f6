/*
 * Builds a new array on every call, holding the character filter followed by a 12-character length
 * cap.
 */
package com.alrelix.tv.appear.activity.account

import android.text.InputFilter

object PasswordInputFilters : () -> Array<InputFilter> {
    override fun invoke(): Array<InputFilter> {
        return arrayOf(PasswordCharFilter, InputFilter.LengthFilter(12))
    }
}
