package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.launchTask
import com.alrelix.tv.appear.activity.account.RegisterActivity.CodeView

// Closes the loading dialog, then moves the chain on.
internal fun Box.checkCodeAndInvitationCode4(codeView: CodeView, chain: Chain<Unit>) {
    launchTask {
        codeView.registerActivity.loadingDialog.dismiss()
    }
    // The chain is moved on here directly, not from inside the task that closes the dialog.
    chain.next()
}
