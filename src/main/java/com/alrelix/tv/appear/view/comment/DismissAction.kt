/*
 * Hides the given CommentDetailView at once by setting it GONE, with no animation.
 */
package com.alrelix.tv.appear.view.comment

import android.view.View
import kotlinx.coroutines.CoroutineScope

class DismissAction(private val view: CommentDetailView) {
    suspend operator fun CoroutineScope.invoke() {
        view.visibility = View.GONE
    }
}
