/*
 * Supplies SettingActivity's logout confirmation dialog. On confirm, a background task asks the
 * server to log out the current user, and the local login is cleared and the activity finished
 * once that reply reports success. With no user id, the local logout runs at once without a server
 * call.
 */
package com.alrelix.tv.appear.activity.personal

import api.ApiService
import com.alrelix.http.EmptyResponseException
import com.alrelix.http.await
import com.alrelix.http.createService
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.appear.activity.arouseChain
import com.alrelix.tv.appear.view.dialog.AlertAnkoDialog
import com.alrelix.tv.currentUser
import com.alrelix.tv.logout

class AlertDialogFactory(private val activity: SettingActivity) : () -> AlertAnkoDialog {
    override fun invoke(): AlertAnkoDialog {
        return AlertAnkoDialog(activity, "是否退出登录", "退出登录") {
            val id = currentUser()?.id
            if (id != null) {
                activity.loadingDialog()
                        .show()
                // A null reply from await becomes EmptyResponseException, so the task fails
                // instead of completing with null.
                val task = task {
                    createService(ApiService::class)
                            .logout(id)
                            .await() ?: throw EmptyResponseException()
                }
                task.finally {
                    execute()
                }
                task.done {
                    // A reply with success false leaves the user logged in; only the loading
                    // dialog is closed.
                    if (it.success) {
                        logout(activity)
                        activity.arouseChain()
                        activity.finish()
                    }
                }
                task.finally {
                    activity.loadingDialog().dismiss()
                }
                // A started task finishes the logout itself
                if (task.execute() != null) return@AlertAnkoDialog
            }
            // Reached with no user id, or when execute returns null.
            logout(activity)
            activity.arouseChain()
            activity.finish()
        }
    }
}
