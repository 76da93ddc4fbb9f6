/*
 * Builds a reminder dialog showing the account_registered_to_login text, whose confirm callback
 * leads to PasswordLoginActivity.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.R
import org.jetbrains.anko.startActivity
import com.alrelix.tv.appear.view.dialog.AccoutRemindDialog

class RemindLoginDialogFactory(private val activity: RegisterActivity) : Function0<AccoutRemindDialog> {

    override fun invoke(): AccoutRemindDialog {
        // The empty vararg array passes no format arguments.
        val string = activity.getString(R.string.account_registered_to_login, *emptyArray<Any>())
        return AccoutRemindDialog(
            activity, string
        ) { dialog ->
            dialog.dismiss()
            // On confirm the dialog is dismissed first, then the login screen opens.
            activity.startActivity<PasswordLoginActivity>()
        }
    }
}
