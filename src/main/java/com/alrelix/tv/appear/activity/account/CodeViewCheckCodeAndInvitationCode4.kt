package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.tv.appear.activity.account.RegisterActivity.CodeView
import com.alrelix.rely.launchCoroutine

// Closes the loading dialog, then moves the chain on.
internal fun Box.checkCodeAndInvitationCode4(codeView: CodeView, chain: Chain<Unit>) {
    launchCoroutine {
        codeView.registerActivity.loadingDialog.dismiss()
    }
    // The chain is moved on here directly, not from inside the task that closes the dialog.
    chain.next()
}
