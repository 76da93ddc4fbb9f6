/*
 * Reacts to a failed code check by stopping the view's countdown, restoring the code button
 * through the timer's finish step, and toasting the generic code-error string.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText

class CodeCheckFailureHandler(
        private val view: ChangePhoneActivity.CheckPhoneView,
        private val isExit: Boolean
) : Failure<Unit> {
    override fun Box.invoke(e: Chain<Unit>, throwable: Throwable) {
        ChangePhoneActivity.CheckPhoneView.getTimer(view).cancel()
        // CountDownTimer.cancel does not run onFinish, so it is called here to re-enable the
        // button.
        ChangePhoneActivity.CheckPhoneView.getTimer(view).onFinish()
        view.shortToastText(view.activity.getString(R.string.error_to_get_code))
    }
}
