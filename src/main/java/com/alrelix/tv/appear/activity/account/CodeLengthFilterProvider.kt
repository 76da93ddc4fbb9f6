/*
 * Supplies one length filter that caps input at the activity's phone maximum length.
 */
package com.alrelix.tv.appear.activity.account

import android.text.InputFilter

class CodeLengthFilterProvider(private val view: ChangePhoneActivity.CheckPhoneView) : () -> Array<InputFilter.LengthFilter> {
    override fun invoke(): Array<InputFilter.LengthFilter> = arrayOf(
            InputFilter.LengthFilter(ChangePhoneActivity.getPhoneMaxLength(view.activity))
    )
}
