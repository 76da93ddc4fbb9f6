/*
 * Creates a text watcher whose callback runs on the main dispatcher. It updates the register
 * button and the clear buttons and hints of the two password fields. Only the focused field's
 * clear button and hint change.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.view.visible
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import com.alrelix.rely.mainDispatcher

class PasswordTextWatcherFactory(
    private val passwordView: RegisterActivity.PasswordView,
    private val activity: RegisterActivity
) : Function0<__TextWatcher> {
    override fun invoke(): __TextWatcher {
        return __TextWatcher(mainDispatcher()).apply {
            afterTextChanged {
                // Both fields need six or more characters, so lengths 6 and 5 leave the button
                // disabled.
                activity.registerButton.isEnabled =
                    (activity.passwordEdit.text.length >= 6 && activity.passwordAgainEdit.text.length >= 6)
                if (activity.passwordEdit.isFocused) {
                    passwordView.passwordClear.visible(activity.passwordEdit.text.isNotEmpty())
                    // Shows the short-password hint for lengths one to five; an empty field hides
                    // it.
                    passwordView.passwordHint.visible(activity.passwordEdit.text.length in 1..5)
                } else if (activity.passwordAgainEdit.isFocused) {
                    passwordView.passwordAgainHint.visible(false)
                    passwordView.passwordAgainClear.visible(activity.passwordAgainEdit.text.isNotEmpty())
                }
            }
        }
    }

}
