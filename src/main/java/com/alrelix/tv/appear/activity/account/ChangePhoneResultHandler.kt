/*
 * Handles a chain's Tribute<User> result on the main thread: success dismisses the activity's
 * coroutineChain and then shows its text loading dialog, while failure shows the tribute's message
 * as a short toast.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User
import com.alrelix.rely.launchOnMain

class ChangePhoneResultHandler(private val activity: ChangePhoneActivity) : (Box, Tribute<User>) -> Unit {
    override fun invoke(m: Box, tribute: Tribute<User>) {
        launchOnMain {
            if (tribute.success) {
                activity.coroutineChain.dismiss()
                activity.textLoadingDialogFor.show()
            } else {
                activity.shortToastText(tribute.message)
            }
        }
    }
}
