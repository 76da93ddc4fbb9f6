/*
 * Each invoke builds a new text watcher bound to mainDispatcher() that, after every edit of the
 * old password field, updates the view's handle button and clear icon from the field's current
 * text.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.view.visible

import org.jetbrains.anko.sdk28.coroutines.__TextWatcher
import com.alrelix.rely.mainDispatcher

class OldPassWordViewTextWatcher(
        private val view: ChangePasswordActivity.OldPassWordView)
    : () -> __TextWatcher {
    override fun invoke(): __TextWatcher {
        return __TextWatcher(mainDispatcher())
                .apply {
                    afterTextChanged {
                        // The button is enabled once the old password has at least 6 characters
                        view.handleButton.isEnabled = view.oldPasswordEdit.text.length >= 6
                        // The clear icon is only updated while the field has focus; without focus
                        // its visibility stays as it last was.
                        if (view.oldPasswordEdit.isFocused) {
                            view.cleanOldPsw.visible(view.oldPasswordEdit.text.isNotEmpty())
                        }
                    }
                }
    }
}
