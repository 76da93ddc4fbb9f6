package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.model.Argument

/**
 * Checks [code] for [phone]
 */
suspend fun checkCode(activity: ChangePhoneActivity, phone: String, code: String): Argument =
        activity.userServiceFor.verifyPhoneCode(phone, code)
