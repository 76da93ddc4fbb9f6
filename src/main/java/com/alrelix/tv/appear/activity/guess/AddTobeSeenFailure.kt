/*
 * Failure handler: whatever the throwable, it passes null to the view's resultCallback, if one is
 * set.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

/**
 * 添加到代看失败回调
 */
internal class AddTobeSeenFailure(private val owner: AddTobeSeenChainFactory) : (Box, Chain<Unit>, Throwable) -> Unit {

    override fun invoke(box: Box, chain: Chain<Unit>, throwable: Throwable) {
        owner.view.resultCallback?.invoke(null)
    }
}
