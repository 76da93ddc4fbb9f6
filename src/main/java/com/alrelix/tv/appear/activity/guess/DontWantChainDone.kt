/*
 * Last chain step. It hides the item's menu only when the Argument is non-null and successful,
 * then gives onDontWant the program and that Argument.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Argument

class DontWantChainDone(private val builder: DontWantChainBuilder) : suspend (Box, Argument?) -> Unit {
    override suspend operator fun invoke(box: Box, argument: Argument?) {
        val view = builder.getView()
        if (argument != null && argument.success) {
            view.setShowMenu(false)
        }
        val dontWantCallback = view.onDontWant
        // This runs whether or not the request succeeded, so a null or failed Argument still
        // reaches the callback.
        dontWantCallback?.invoke(view.program, argument)
    }
}
