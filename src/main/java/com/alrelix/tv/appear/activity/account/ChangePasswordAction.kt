/*
 * Resets the account password through the activity's API inside runOn, as a Box extension.
 */
package com.alrelix.tv.appear.activity.account

import app.util.md5Hex
import com.alrelix.rely.chain.Box
import com.alrelix.rely.runOn

internal class ChangePasswordAction(
    private val activity: ForgetPasswordActivity,
    private val phone: String,
    private val password: String,
    private val code: String
) {

    /**
     * Only the MD5 hex digest of the password is sent, along with phone and code.
     */
    suspend operator fun Box.invoke() =
        runOn { activity.apiOf().resetPassword(phone, password.md5Hex(), code) }
}
