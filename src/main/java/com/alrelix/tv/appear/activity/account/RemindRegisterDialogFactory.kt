package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.appear.activity.arouse
import com.alrelix.tv.appear.view.dialog.AccoutRemindDialog

class RemindRegisterDialogFactory(private val activity: CodeLoginActivity) : () -> AccoutRemindDialog {
    override fun invoke(): AccoutRemindDialog = AccoutRemindDialog(activity) { activity.apply {
        // it is the dialog itself; it is dismissed before arouse opens registerTarget.
        it.dismiss()
        activity.arouse(registerTarget)
    } }
}
