/*
 * Handles a failed chain. It ignores the error and gives onDontWant the view's program with a null
 * Argument, and leaves the menu unchanged.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

class DontWantChainFailure(private val builder: DontWantChainBuilder) : (Box, Chain<Unit>, Throwable) -> Unit {
    override operator fun invoke(
        @Suppress("UNUSED_PARAMETER") chainBox: Box,
        @Suppress("UNUSED_PARAMETER") chain: Chain<Unit>,
        @Suppress("UNUSED_PARAMETER") throwable: Throwable
    ) {
        val view = builder.getView()
        val dontWantCallback = view.onDontWant
        // A null Argument is also what DontWantChainDone passes on when the request returned
        // nothing.
        dontWantCallback?.invoke(view.program, null)
    }
}
