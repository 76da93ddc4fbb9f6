/*
 * Handles the to-be-seen chain timing out. It calls the view's to-be-seen callback with null if
 * one is set; a timeout has no result to forward.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

class TobeSeenChainTimeout(
    private val builder: TobeSeenChainBuilder
) : (Box, Chain<Unit>) -> Unit {
    override operator fun invoke(
        @Suppress("UNUSED_PARAMETER") chainBox: Box,
        @Suppress("UNUSED_PARAMETER") chain: Chain<Unit>
    ) {
        val view = builder.getView()
        val tobeSeenCallback = view.getTobeSeenCallback()
        tobeSeenCallback?.invoke(null)
    }
}
