/*
 * Builds the logout confirmation dialog. On confirm, it reports the user's status to the server
 * behind a loading dialog, then logs out locally and closes the activity.
 */
package com.alrelix.tv.appear.activity.setting

import api.ApiService
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.AlertAnkoDialog
import com.alrelix.tv.currentUser
import com.alrelix.tv.logout

class LogoutDialogProvider(private val activity: SettingActivity) : () -> AlertAnkoDialog {
    override fun invoke() = AlertAnkoDialog(
        activity,
        activity.getString(R.string.is_logout),
        activity.getString(R.string.logout)
    ) {
        chain {
            // With no signed-in user, the chain returns null early and no request is sent.
            val id = currentUser()?.id ?: return@chain null
            activity.loadingDialog.show()
            runOn { createService(ApiService::class).updateUserStatus(id) }
            activity.loadingDialog.dismiss()
        }.end {
            logout(activity)
            activity.finish()
        }.call(mainDispatcher())
    }
}
