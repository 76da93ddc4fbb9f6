/*
 * Hides the progress and send-code views on each edit and ignores the Editable itself.
 */
package com.alrelix.tv.appear.activity.account

import android.text.Editable
import com.alrelix.view.visible

class CodeViewEditableAction(private val codeView: RegisterActivity.CodeView) {
    fun invoke(editable: Editable?) {
        codeView.progressView.visible(false)
        codeView.sendCodeView.visible(false)
    }
}
