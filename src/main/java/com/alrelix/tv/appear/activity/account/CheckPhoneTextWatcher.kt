package com.alrelix.tv.appear.activity.account

import com.alrelix.view.visible
import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import com.alrelix.rely.mainDispatcher

/**
 * Watcher that enables the handle and code buttons and shows the clean button while the phone is typed
 */
class CheckPhoneTextWatcher(private val view: ChangePhoneActivity.CheckPhoneView)
    : Function0<__TextWatcher> by {
    val watcher = __TextWatcher(mainDispatcher())
    watcher.afterTextChanged {
        // Handle stays disabled until the phone reaches codeMaxLength and the code has at least 4
        // characters.
        view.handleButton.isEnabled =
                view.accountEdit.text.length >= view.activity.codeMaxLength
                        && view.codeEdit.text.length >= 4
        if (view.accountEdit.isFocused) {
            view.cleanPhone.visible(view.accountEdit.text.isNotEmpty())
        }
        // While the code countdown runs, typing never re-enables the code button.
        if (!view.isCodeTiming) {
            view.codeButton.isEnabled =
                    view.accountEdit.text.length >= view.activity.codeMaxLength
        }
    }
    watcher
}
