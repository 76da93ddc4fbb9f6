/*
 * Shows a loaded History list in the personal fragment on the main thread, with the hint and the
 * empty view switched against each other.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.model.entity.History
import com.alrelix.view.visible

class PersonalHistoryUpdate(private val fragment: PersonalFragment) : suspend (Box, List<History>) -> Unit {
    override suspend fun invoke(box: Box, data: List<History>) {
        launchOnMain {
            fragment.historyHint.visible(data.isNotEmpty())
            // Given the opposite flag to the hint, so only one of the two is visible for any list.
            fragment.historyEmptyView.visible(data.isNullOrEmpty())
            fragment.historyAdapter.apply { setItems(data) }
        }
    }
}
