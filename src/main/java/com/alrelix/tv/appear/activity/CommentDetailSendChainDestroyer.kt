/*
 * Ends a send chain by calling destory on it; the Box is ignored.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

object CommentDetailSendChainDestroyer : (Box, Chain<Unit>) -> Unit {
    override fun invoke(box: Box, chain: Chain<Unit>) {
        chain.destory()
    }
}
