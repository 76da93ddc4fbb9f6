/*
 * Logs the start of registration and posts the phone, MD5-hashed password, code and invitation
 * code to the register endpoint, passing null as the fourth argument.
 */
package com.alrelix.tv.appear.activity.account

import app.util.Log2
import app.util.md5Hex
import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User

suspend fun Box.registerRequest(
    view: RegisterActivity.PasswordView,
    phone: String,
    password: String,
    code: String,
    invitationCode: String
): Tribute<User> {
    Log2.debug("start register", "register")
    return view.activity.apiService.register(phone, password.md5Hex(), code, null, invitationCode)
}
