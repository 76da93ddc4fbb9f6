/*
 * On each edit, the activity's input field is read: the clear button shows only while it has text,
 * and empty input reveals the empty view.
 */
package com.alrelix.tv.appear.activity

import android.text.Editable
import com.alrelix.view.visible
import kotlinx.coroutines.CoroutineScope

class SearchInputHandler(private val activity: SearchActivity) {
    suspend fun CoroutineScope.handle(editable: Editable?) {
        activity.clearButton.visible(activity.searchInput.text.isNotEmpty())
        val new = activity.searchInput.text.isEmpty()
        if (new) {
            activity.emptyView.visible(true)
        }
    }
}
