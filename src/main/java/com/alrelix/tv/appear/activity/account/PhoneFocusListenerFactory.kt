/*
 * Each invoke creates a new focus listener that reaches the phone view through this factory.
 */
package com.alrelix.tv.appear.activity.account

import android.view.View

class PhoneFocusListenerFactory(val phoneView: ForgetPasswordActivity.PhoneView) : () -> View.OnFocusChangeListener {
    override fun invoke(): View.OnFocusChangeListener {
        return PhoneFocusListener(this)
    }
}
