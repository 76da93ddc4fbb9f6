/*
 * Builds the to-be-seen chain. TobeSeenStep runs first, and its result goes to TobeSeenResult.
 * Failures go to TobeSeenFailure and a 10000 timeout to TobeSeenChainTimeout.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end

class TobeSeenChainBuilder(
    private val view: NavigationProgramItemView
) : () -> Chain<Unit> {
    override operator fun invoke(): Chain<Unit> {
        // Each lambda builds a new step or result object that takes the view itself rather than
        // this builder.
        val tobeSeenChain = chain { TobeSeenStep(view)(this) }.end { TobeSeenResult(view)(this, it) }
        tobeSeenChain.onFailure { c, e -> TobeSeenFailure(view)(this, c, e) }
        tobeSeenChain.onTimeout(10000, TobeSeenChainTimeout(this))
        return tobeSeenChain
    }

    fun getView(): NavigationProgramItemView {
        return view
    }
}
