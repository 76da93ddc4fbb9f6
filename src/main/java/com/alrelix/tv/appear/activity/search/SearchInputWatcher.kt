/*
 * Updates the search controls after an input change by reading the activity's search field
 * directly. The scope and editable arguments are not used.
 */
package com.alrelix.tv.appear.activity.search

import android.text.Editable
import com.alrelix.view.visible
import kotlinx.coroutines.CoroutineScope

class SearchInputWatcher(private val activity: SearchActivity) : suspend (CoroutineScope, Editable?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, editable: Editable?) {
        activity.clearButton.visible(activity.searchInput.text.isNotEmpty())
        // An empty field shows the hint. Nothing here hides it again.
        if (activity.searchInput.text.isEmpty()) {
            activity.emptyHint.visible(true)
        }
    }
}
