package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.tv.appear.activity.account.RegisterActivity.CodeView
import com.alrelix.tv.appear.activity.account.RegisterActivity.ErrorCodeException
import com.alrelix.view.visible
import com.alrelix.rely.launchOnMain

// Shows the code error hint when the failure came from a wrong code.
internal fun Box.showCodeCheckError(
    chain: Chain<Unit>,
    error: Throwable,
    codeView: CodeView
) {
    // Only an ErrorCodeException shows the code hint; any other error changes no view here.
    launchOnMain {
        if (error is ErrorCodeException) {
            codeView.codeErrorView.visible(true)
        }
    }
}
