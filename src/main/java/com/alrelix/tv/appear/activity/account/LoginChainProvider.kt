/*
 * Assembles the login chain, where the activity's request step ends in its result step, and the
 * activity also supplies the timeout and finally handlers.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes

class LoginChainProvider(private val activity: CodeLoginActivity) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        val loginChain = chain(activity.loginRequest()) end activity.loginResult()
        // Registers the activity's timeout handler with a 15,000 ms limit.
        loginChain.onTimeout(15000L, activity.loginTimeout())
        // the delay argument is left at its default
        loginChain.onFinally(block = activity.loginFinally())
        // Both callback arguments are ignored, so every failure shows the same toast.
        loginChain.onFailure { _, _ ->
            activity.shortToastRes(R.string.login_failed)
        }
        return loginChain
    }
}
