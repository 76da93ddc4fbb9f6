/*
 * Handles an Argument: only success == true hides the view's menu; any Argument, null included,
 * then goes to resultCallback.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Argument

/**
 * 添加到代看结果
 */
internal class AddTobeSeenResult(private val owner: AddTobeSeenChainFactory) {

    suspend operator fun invoke(box: Box, arg: Argument?) {
        if (arg?.success == true) {
            owner.view.setShowMenu(false)
        }
        owner.view.resultCallback?.invoke(arg)
    }
}
