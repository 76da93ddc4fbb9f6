package com.alrelix.tv.appear.activity.account

import org.jetbrains.anko.startActivity
import com.alrelix.tv.appear.view.dialog.AccoutRemindDialog

class RemindRegisterDialogFactory(private val activity: CodeLoginActivity) : () -> AccoutRemindDialog {
    override fun invoke(): AccoutRemindDialog = AccoutRemindDialog(activity) { activity.apply {
        // it is the dialog itself; it is dismissed before the register screen opens.
        it.dismiss()
        activity.startActivity<RegisterActivity>()
    } }
}
