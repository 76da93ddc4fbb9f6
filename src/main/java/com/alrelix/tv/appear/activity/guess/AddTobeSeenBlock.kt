package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.runOnDispatcher
import com.alrelix.rely.chain.Box
import com.alrelix.tv.appear.activity.tobeseen.TobeSeenActivity
import com.alrelix.tv.model.Argument

/**
 * 添加到[代看]
 */
private class AddTobeSeenBlock(private val owner: AddTobeSeenChain) {

    suspend operator fun invoke(box: Box): Argument? {
        // With no selected program this returns null, so nothing opens and the result step
        // receives null.
        val holder = owner.view.getSelectedProgram() ?: return null

        return runOnDispatcher {
            TobeSeenActivity.open(owner.view.context, owner.view.getProgramApi(), arrayListOf(holder))
        }
    }
}
