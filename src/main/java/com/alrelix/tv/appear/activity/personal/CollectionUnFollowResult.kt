/*
 * On success it clears the loading and empty states, removes unfollowed items from the current
 * tab's adapter, then refreshes the empty view; otherwise it toasts the message.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.chain.Box
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Argument
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

private class CollectionUnFollowResult(
    private val activity: CollectionActivity,
    private val targetIds: ArrayList<String>
) : suspend (Box, Argument) -> Unit {
    override suspend fun invoke(box: Box, argument: Argument) {
        if (argument.success) {
            activity.showLoading(false)
            activity.showEmpty(false)
            // A null adapter entry skips removal.
            val adapter = activity.adapters[activity.currentTab] as RecyclerViewAdapter?
            // Drop every item whose id was among the unfollowed ones
            adapter?.removeWhere { element, _, _ ->
                val id = when (activity.currentTab) {
                    // Tab 0 matches by programme id and other tabs by short video id; an element
                    // lacking that object yields null and is kept.
                    0 -> {
                        element.programme?.id
                    }
                    else -> {
                        element.shortVideo?.id
                    }
                }
                targetIds.any { it == id }
            }
            // This runs after removal so that an emptied list shows the empty view.
            activity.updateEmptyView()
        } else {
            activity.shortToastText(argument.message)
        }
    }
}
