/*
 * Ends the login flow by closing the activity's loading dialog and destroying the chain.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

fun Box.loginDismiss(
    view: RegisterActivity.PasswordView,
    chain: Chain<Unit>
) {
    view.activity.loadingDialog.dismiss()
    chain.destory()
}
