/*
 * Builds a text watcher whose afterTextChanged handler runs on the main dispatcher. After each
 * edit it recomputes whether the confirm button is enabled, then shows or hides the password
 * view's clear control and its length text.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.view.visible

import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import com.alrelix.rely.mainDispatcher

class ForgetPasswordTextWatcherFactory(private val passwordView: ForgetPasswordActivity.PasswordView) : () -> __TextWatcher {
    override fun invoke() = __TextWatcher(mainDispatcher()).apply {

        afterTextChanged {
            // Needs at least 6 password characters and at least 4 account characters, so 5 and 4
            // leave it disabled.
            passwordView.confirmButton().isEnabled =
                    passwordView.passwordEdit().text.length >= 6 && passwordView.accountEdit().text.length >= 4
            if (passwordView.passwordEdit().isFocused) {
                passwordView.cleanPassword.visible(passwordView.passwordEdit().text.isNotEmpty())
                // Visible only at 1 to 5 characters, which is below the 6 required for confirm.
                passwordView.passwordText.visible(passwordView.passwordEdit().text.length in 1..5)
            } else {
                passwordView.cleanPassword.visible(false)
            }
        }
    }

}
