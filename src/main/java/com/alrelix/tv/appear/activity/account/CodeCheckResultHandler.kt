/*
 * Handles the code-check reply: when success is false it stops the countdown, restores the button
 * via onFinish and toasts the reply's message; a successful reply leaves the countdown running.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Argument

class CodeCheckResultHandler(
        private val view: ChangePhoneActivity.CheckPhoneView,
        private val isExit: Boolean
): Dealer<Argument> {
    override suspend fun Box.invoke(result: Argument) {
        if (!result.success) {
            ChangePhoneActivity.CheckPhoneView.getTimer(view).cancel()
            ChangePhoneActivity.CheckPhoneView.getTimer(view).onFinish()
            view.shortToastText(result.message)
        }
    }
}
