/*
 * Reacts to a chain failure on the main thread, showing the check-phone view's code error only for
 * a RegisterActivity.ErrorCodeException.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.view.visible
import com.alrelix.rely.launchOnMain

class ChangePhoneErrorHandler(private val activity: ChangePhoneActivity) : (Box, Chain<Unit>, Throwable) -> Unit {
    override fun invoke(m: Box, chain: Chain<Unit>, throwable: Throwable) {
        launchOnMain {
            // Any other throwable is ignored.
            if (throwable is RegisterActivity.ErrorCodeException) {
                activity.checkPhoneView?.phoneCodeError?.visible(true)
            }
        }
    }
}
