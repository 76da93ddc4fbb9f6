/*
 * Assembles the don't-want chain: DontWantBoxBlock sends the delete, DontWantResultBlock reports
 * the outcome, and failure or a 10-second timeout reports a null result.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end

internal class DontWantChainFactory(val view: GuessWantItemView) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        // Every block gets this factory to reach the item view.
        val chain = chain(DontWantBoxBlock(this)).end(DontWantResultBlock(this))
        chain.onFailure(DontWantFailureBlock(this))
        startTimeout(chain)
        return chain
    }
}

/** startTimeout：10 秒。命中后调 DontWantTimeoutBlock（与 onFailure 同语义）。 */
private const val DONT_WANT_TIMEOUT_MS = 10_000L
private fun DontWantChainFactory.startTimeout(chain: Chain<Unit>) {
    chain.onTimeout(DONT_WANT_TIMEOUT_MS, DontWantTimeoutBlock(this))
}
