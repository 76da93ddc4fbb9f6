/*
 * Builds the don't-want chain. DontWantChainRequest runs first, and its Argument goes to
 * DontWantChainDone. Failure and a 10000 timeout go to handlers that report a null result instead.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end

class DontWantChainBuilder(private val view: NavigationProgramItemView) : () -> Chain<Unit> {
    override operator fun invoke(): Chain<Unit> {
        val dontWantChain = chain(DontWantChainRequest(this)).end(DontWantChainDone(this))
        dontWantChain.onFailure(DontWantChainFailure(this))
        dontWantChain.onTimeout(10000, DontWantChainTimeout(this))
        return dontWantChain
    }

    /**
     * The chain's handlers hold this builder rather than the view, and they read the view through
     * this getter.
     */
    fun getView(): NavigationProgramItemView {
        return view
    }
}
