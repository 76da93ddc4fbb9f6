/*
 * Suspending step that hands the view's program, as a one-element list, to TobeSeenActivity.open
 * inside runOn(ioDispatcher()).
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.rely.chain.Box
import com.alrelix.tv.appear.activity.tobeseen.TobeSeenActivity
import com.alrelix.tv.model.Argument

/**
 * 添加到[代看]
 */
internal class AddTobeSeenBlock(private val owner: AddTobeSeenChainFactory) {

    suspend operator fun invoke(box: Box): Argument? {
        // With no program the step returns null without ever calling open.
        val holder = owner.view.program ?: return null

        return runOn(ioDispatcher()) {
            TobeSeenActivity.open(owner.view.context, owner.view.programApi, arrayListOf(holder))
        }
    }
}
