package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.tv.appear.activity.account.RegisterActivity.CodeView
import com.alrelix.rely.launchOnMain

// Closes the loading dialog, then moves the chain on.
internal fun Box.dismissCodeCheckLoading(codeView: CodeView, chain: Chain<Unit>) {
    launchOnMain {
        codeView.activity.loadingDialog.dismiss()
    }
    // The chain is moved on here directly, not from inside the task that closes the dialog.
    chain.destory()
}
