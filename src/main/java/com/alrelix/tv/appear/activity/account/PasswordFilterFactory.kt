/*
 * Supplies the password field's input filters: the character rules of PasswordCharFilter plus a
 * twelve-character cap.
 */
package com.alrelix.tv.appear.activity.account

import android.text.InputFilter

object PasswordFilterFactory : Function0<Array<InputFilter>> {

    override fun invoke(): Array<InputFilter> {
        return arrayOf(PasswordCharFilter, InputFilter.LengthFilter(12))
    }

}
