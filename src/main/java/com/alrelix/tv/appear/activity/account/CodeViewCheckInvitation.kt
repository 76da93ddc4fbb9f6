/*
 * Chooses the step after the phone-code check: it posts the invitation code, throws with the
 * server message, or launches the given block on the main scope. Each branch's result is returned
 * so it can be chained, and the Box is ignored.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.mainScope
import com.alrelix.tv.model.Argument
import com.alrelix.rely.launchCoroutine

class CodeViewCheckInvitation(private val codeView: RegisterActivity.CodeView, private val invitationCode: String, private val block: () -> Unit) {
    suspend fun invoke(box: Box, argument: Argument): Any {
        if (argument.success && invitationCode.isNotEmpty()) {
            return codeView.activity.apiService.postInvitationCode(invitationCode)
        } else if (!argument.success || invitationCode.isNotEmpty()) {
            throw RegisterActivity.ErrorCodeException(argument.message)
        }
        // Code verified and no invitation code given: run the block on the main scope
        return launchCoroutine(mainScope()) {
            block()
        }
    }
}
