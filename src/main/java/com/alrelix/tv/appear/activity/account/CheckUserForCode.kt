/*
 * Posts the phone number and isCheckExit as a JSON body to the activity's checkUser call,
 * returning its Argument through runOn.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.tv.appear.activity.account.RegisterActivity.CodeView
import com.alrelix.tv.model.Argument
import com.alrelix.rely.runOn

internal suspend fun Box.checkUserForCode(
    phone: String,
    codeView: CodeView,
    isCheckExit: Boolean?
): Argument = runOn {
    // isCheckExit goes in under the "isExist" key as given.
    codeView.activity.apiService.checkUser(
        jsonBody(
            "phone" to phone,
            "isExist" to isCheckExit
        )
    )
}
