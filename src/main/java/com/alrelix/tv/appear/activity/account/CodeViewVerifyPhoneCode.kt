/*
 * Suspends on the activity's apiService to verify the stored phone and code, and returns that
 * result unchanged; the Box is unused.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box

class CodeViewVerifyPhoneCode(private val codeView: RegisterActivity.CodeView, private val phone: String, private val phoneCode: String) {
    suspend fun invoke(box: Box): Any {
        return codeView.activity.apiService.verifyPhoneCode(phone, phoneCode)
    }
}
