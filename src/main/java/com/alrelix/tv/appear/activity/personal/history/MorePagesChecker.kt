/*
 * Reports whether more history pages remain. When logged in, it compares the adapter's item count
 * with page times limit. Otherwise it compares the historyList size with the next page's end.
 */
package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.Page

class MorePagesChecker(
    private val page: Page,
    private val activity: HistoryActivity
) : () -> Boolean {
    override fun invoke(): Boolean {
        return if (isLoggedIn())
            activity.historyAdapter.items.run {
                // For example, page 2 with limit 20 needs a non-empty list of at least 40 items.
                isNotEmpty() && page.page * page.limit <= activity.historyAdapter.items.size
            }
        else
            activity.historyList.size > (page.page + 1) * page.limit
    }
}
