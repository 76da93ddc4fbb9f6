/*
 * Sends the phone number and the isExist flag as a JSON body to the activity's user service
 * checkUser call, wrapped in runOn, and returns its nullable Argument.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Argument
import com.alrelix.rely.runOn

class CodeCheckRequest(
        private val phone: String,
        private val isExist: Boolean,
        private val view: ChangePhoneActivity.CheckPhoneView
) : AsyncWork<Argument?> {
    override suspend fun Box.invoke(): Argument? {
        return runOn {
            ChangePhoneActivity.getUserServiceFor(view.activity).checkUser(jsonBody(
                    "phone" to phone, "isExist" to isExist
            ))
        }
    }
}
