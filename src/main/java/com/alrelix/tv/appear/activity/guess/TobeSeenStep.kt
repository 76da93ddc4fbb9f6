/*
 * Starts TobeSeenActivity for the view's current program on the IO dispatcher and returns its
 * Argument, or null when there is nothing to start.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.appear.activity.tobeseen.TobeSeenActivity
import com.alrelix.tv.model.Argument

internal class TobeSeenStep(private val view: NavigationProgramItemView) {
    suspend operator fun invoke(it: Box): Argument? {
        // The method returns null without starting anything when program is null or resourceCount
        // is not positive. For example, a count of 0 skips the start call.
        val item = view.program ?: return null
        // The start call runs on ioDispatcher through runOn. A null programmeId is passed on as an
        // empty string.
        return if (item.resourceCount > 0) runOn(ioDispatcher()) {
            TobeSeenActivity.start(
                view.context,
                view.programApi,
                item.programmeId ?: "",
                item.resourceCount
            )
        } else null
    }
}
