/*
 * Reports the don't-want outcome: only a non-null successful Argument hides the menu, and the
 * callback gets the program and Argument either way.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Argument

internal class DontWantResultBlock(private val owner: DontWantChainFactory) : suspend (Box, Argument?) -> Unit {
    override suspend fun invoke(box: Box, argument: Argument?) {
        val view = owner.view
        if (argument != null && argument.success) view.setShowMenu(false)
        view.dontWantCallback?.invoke(view.program, argument)
    }
}
