/*
 * Shows the clear control only when the account field is focused and non-empty, so losing focus
 * hides it even if text remains.
 */
package com.alrelix.tv.appear.activity.account

import android.view.View

import com.alrelix.view.visible

class PhoneFocusListener(private val factory: PhoneFocusListenerFactory) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        factory.phoneView.cleanPhone.visible(hasFocus && factory.phoneView.accountEdit().text.isNotEmpty())
    }
}
