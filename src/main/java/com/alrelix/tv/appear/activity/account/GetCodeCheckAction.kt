/*
 * Asks the server's checkUser endpoint about a phone number and returns its Argument result from
 * inside runOn.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Argument
import com.alrelix.rely.runOn

internal class GetCodeCheckAction(
    private val phone: String,
    private val activity: ForgetPasswordActivity,
    private val isCheckExit: Boolean
) {

    suspend operator fun Box.invoke(): Argument = runOn {
        // The JSON body pairs the phone with isCheckExit under the key isExist.
        val body = jsonBody(
            "phone" to phone,
            "isExist" to isCheckExit
        )
        activity.apiOf().checkUser(body)
    }
}
