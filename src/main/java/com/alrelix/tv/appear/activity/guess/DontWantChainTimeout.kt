/*
 * Handles the chain timing out by giving onDontWant the view's program with a null Argument. This
 * matches DontWantChainFailure, so timeouts look the same as errors.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

class DontWantChainTimeout(private val builder: DontWantChainBuilder) : (Box, Chain<Unit>) -> Unit {
    override operator fun invoke(
        @Suppress("UNUSED_PARAMETER") chainBox: Box,
        @Suppress("UNUSED_PARAMETER") chain: Chain<Unit>
    ) {
        val view = builder.getView()
        val dontWantCallback = view.onDontWant
        dontWantCallback?.invoke(view.program, null)
    }
}
