package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.tv.appear.activity.account.RegisterActivity.CodeView
import com.alrelix.tv.model.Argument
import com.alrelix.view.visible
import com.alrelix.rely.launchOnMain

// On a successful check the hint is hidden and the flow goes on; otherwise the hint is shown.
internal suspend fun Box.applyInvitationCheckResult(
    it: Any,
    codeView: CodeView,
    go: () -> Unit
) {
    (it as? Argument)?.let {
        // Anything other than an Argument is ignored: go is never called and the hint stays as it
        // was.
        launchOnMain {
            if (it.success) {
                codeView.invitationErrorView.visible(false)
                // The flow only goes on after the hint has been hidden.
                go()
            } else {
                codeView.invitationErrorView.visible(true)
            }
        }
    }
}
