/*
 * Takes no result from the chain; it reads the item view's current program through the factory at
 * the moment the timeout fires.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

/** 超时回调：以 null 结果通知回调（与 onFailure 同语义）。 */
internal class DontWantTimeoutBlock(private val owner: DontWantChainFactory) : (Box, Chain<Unit>) -> Unit {
    override fun invoke(box: Box, it: Chain<Unit>) {
        val view = owner.view
        view.dontWantCallback?.invoke(view.program, null)
    }
}
