/*
 * Builds the add-to-watch-later chain for the item view, attaching a failure handler and a
 * 10-second timeout before returning it to the caller.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end

/** 加入待看：chain { } / end { } / onFailure / startTimeout。 */
internal class AddTobeSeenChainFactory(val view: GuessWantItemView) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        val chain = chain { AddTobeSeenBlock(this@AddTobeSeenChainFactory)(this) }.end { AddTobeSeenResult(this@AddTobeSeenChainFactory)(this, it) }
        chain.onFailure(AddTobeSeenFailure(this))
        startTimeout(chain)
        return chain
    }
}

/** startTimeout：10 秒。 */
private const val ADD_TO_BE_SEEN_TIMEOUT_MS = 10_000L
private fun AddTobeSeenChainFactory.startTimeout(chain: Chain<Unit>) {
    // Registers AddTobeSeenFinally, not the failure block, as the action run when 10,000 ms
    // elapse.
    chain.onTimeout(ADD_TO_BE_SEEN_TIMEOUT_MS, AddTobeSeenFinally(this))
}
