/*
 * Handles a failed don't-want chain by passing the current program and a null result to the view's
 * callback.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

internal class DontWantFailureBlock(private val owner: DontWantChainFactory) : (Box, Chain<Unit>, Throwable) -> Unit {
    override fun invoke(box: Box, chain: Chain<Unit>, throwable: Throwable) {
        val view = owner.view
        view.dontWantCallback?.invoke(view.program, null)
    }
}
