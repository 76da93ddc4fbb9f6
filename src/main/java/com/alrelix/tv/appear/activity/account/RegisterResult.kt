/*
 * Handles the register response once the register dialog is dismissed. On success, it stores the
 * returned user's integral on the activity and logs in with the MD5-hashed password. On failure,
 * it shows the server message, or get_failed when that message is null.
 */
package com.alrelix.tv.appear.activity.account

import app.util.Log2
import app.util.md5Hex
import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.app
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User
import com.alrelix.rely.launchOnMain

suspend fun Box.registerResult(
    view: RegisterActivity.PasswordView,
    phone: String,
    password: String,
    user: Tribute<User>
) {
    Log2.debug("user$user", "register")
    // Dialog and toast changes run inside launchOnMain.
    launchOnMain {
        view.activity.registerDialog.dismiss()
        if (user.success) {
            // Set before login, because loginResult reads the activity's integral first when
            // building its points toast.
            view.activity.integral = (user.data as SingleData<User?>).value?.integral
            view.login(phone, password.md5Hex(), true)
        } else {
            view.shortToastText(user.message ?: app.getString(R.string.get_failed)
            )
        }
    }
}
