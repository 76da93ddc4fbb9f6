/*
 * Builds a text watcher that, after each edit, recomputes the login screen's button states from
 * the account and password lengths, with its listener running on the main dispatcher.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.view.visible
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import com.alrelix.rely.mainDispatcher

class CodeTextWatcherFactory(private val activity: CodeLoginActivity) : () -> __TextWatcher {
    override fun invoke(): __TextWatcher {
        val txtWatcher = __TextWatcher(mainDispatcher())
        txtWatcher.afterTextChanged {
            activity.run {
                loginButton.isEnabled = accountEdit.text.length >= minLength && passwordEdit.text.length >= 4
                if (accountEdit.isFocused) clearButton.visible(accountEdit.text.isNotEmpty())
                // While a countdown runs, the timer sets the code button's enabled state, so text
                // changes leave it alone.
                if (!isCounting) codeButton.isEnabled = accountEdit.text.length >= minLength
            }
        }
        return txtWatcher
    }
}
