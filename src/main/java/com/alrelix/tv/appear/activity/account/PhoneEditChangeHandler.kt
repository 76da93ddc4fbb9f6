/*
 * Shows the phone view's clear control only while its account field holds text. The passed
 * Editable is ignored, and the field is read directly.
 */
package com.alrelix.tv.appear.activity.account

import android.text.Editable

import com.alrelix.view.visible

class PhoneEditChangeHandler(private val phoneView: ForgetPasswordActivity.PhoneView) : (Editable?) -> Unit {
    override fun invoke(text: Editable?) {
        phoneView.cleanPhone.visible(
            phoneView.accountEdit().text.isNotEmpty()
        )
    }
}
