package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Argument

internal class GetCodeResultHandler(
    private val activity: ForgetPasswordActivity,
    private val isCheckExit: Boolean
) {

    suspend fun Box.handle(result: Argument) {
        // On failure show the message and reset the resend countdown; on success move on to the second page
        if (!result.success) {
            activity.shortToastText(result.message)
            activity.timerOf().cancel()
            // cancel() does not fire onFinish, so it is called by hand to re-enable the code
            // button.
            activity.timerOf().onFinish()
        } else if (activity.pagerOf().currentItem == 0) {
            activity.pagerOf().setCurrentItem(1, true)
        }
    }
}
