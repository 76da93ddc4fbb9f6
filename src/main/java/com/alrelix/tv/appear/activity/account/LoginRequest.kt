/*
 * Sends the phone and password to the login endpoint inside runOn and returns that call's result.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.runOn

suspend fun Box.loginRequest(
    view: RegisterActivity.PasswordView,
    phone: String,
    psw: String,
    unit: Unit
) = runOn {
    view.activity.apiService.loginByPassword(phone, psw)
}
