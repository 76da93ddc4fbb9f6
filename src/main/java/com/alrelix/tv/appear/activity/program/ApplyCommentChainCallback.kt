/*
 * Callback that takes a Box and a Chain, ignores the Box, and calls destory on the Chain it
 * receives.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

internal object ApplyCommentChainCallback : (Box, Chain<Unit>) -> Unit {
    override operator fun invoke(box: Box, it: Chain<Unit>) {
        it.destory()
    }
}
