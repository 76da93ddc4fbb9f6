/*
 * Handles a login response. On success with a user, it saves that user, sets result code 99,
 * finishes the activity and calls resumeArouse when arouseAfterLogin is set. Any other outcome
 * only shows a toast.
 */
package com.alrelix.tv.appear.activity.account

import android.content.Intent
import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User
import com.alrelix.tv.saveUser

suspend fun Box.loginResult(
    view: RegisterActivity.PasswordView,
    isRegister: Boolean,
    tribute: Tribute<User>
) {
    if (tribute.success) {
        (tribute.data as SingleData<User?>).value?.let {
            it.saveUser(view.activity)
            view.activity.setResult(99, Intent())
            view.activity.finish()
            if (view.activity.arouseAfterLogin) {
                view.activity.resumeArouse()
            }
            if (isRegister) {
                //注册登录后
                view.shortToastText(view.activity.getString(
                        R.string.register_integral_with_added,
                        (view.activity.integral ?: currentUser()?.integral)?.toInt() ?: 10
                    )
                )
            }
        } ?: view.shortToastRes(R.string.login_failed)
    } else {
        view.shortToastText(tribute.message)
    }
}
