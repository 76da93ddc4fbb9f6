package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchUi
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User

class ChangePhoneResultHandler(private val activity: ChangePhoneActivity) : (Box, Tribute<User>) -> Unit {
    override fun invoke(m: Box, tribute: Tribute<User>) {
        launchUi {
            if (tribute.success) {
                activity.coroutineChain.dismiss()
                activity.textLoadingDialogFor.show()
            } else {
                // On failure the dialog chain stays open and only the message is shown.
                activity.shortToastText(tribute.message)
            }
        }
    }
}
