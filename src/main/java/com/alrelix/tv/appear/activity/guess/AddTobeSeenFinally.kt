/*
 * Handler taking a box and chain that passes null to the view's resultCallback, if one is set.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

/**
 * 以空结果回调
 */
internal class AddTobeSeenFinally(private val owner: AddTobeSeenChainFactory) : (Box, Chain<Unit>) -> Unit {

    override fun invoke(box: Box, chain: Chain<Unit>) {
        owner.view.resultCallback?.invoke(null)
    }

}
