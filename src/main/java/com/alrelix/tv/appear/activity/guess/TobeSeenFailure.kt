/*
 * Ignores the failure details and reports null to the view's onResult callback, if that callback
 * is set.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain

internal class TobeSeenFailure(private val view: NavigationProgramItemView) {
    operator fun invoke(it: Box, chain: Chain<Unit>, failure: Throwable) {
        view.onResult?.invoke(null)
    }
}
