/*
 * Handles a step's Argument by showing a short toast on failure or hiding the item's menu on
 * success. In both cases it then forwards the result to onResult.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.rely.chain.Box
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Argument

internal class TobeSeenResult(private val view: NavigationProgramItemView) {
    suspend operator fun invoke(it: Box, result: Argument?) {
        // A null result counts as failure because null != true. The result's own message is
        // preferred, with a string resource as the fallback.
        if (result?.success != true) {
            val message: String = result?.message
                ?: view.context.getString(R.string.such_program_has_not_resource, *emptyArray<Any>())
            view.shortToastText(message)
        } else {
            view.showMenu = false
        }

        // This runs after either branch, so listeners also see null and unsuccessful results.
        view.onResult?.invoke(result)

    }
}
