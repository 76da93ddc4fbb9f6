/*
 * Loads a hot-search result into the search screen's adapter on the main dispatcher, then shows or
 * hides the content and empty views based on the item count.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.visible
import com.alrelix.rely.mainDispatcher
import kotlinx.coroutines.withContext

class HotSearchListLoader(private val activity: SearchActivity) {

    suspend fun Box.load(tribute: Tribute<List<Program>>?) = withContext(mainDispatcher()) {
        if (tribute != null && tribute.success) {
            activity.adapter.setItems(tribute.data.value ?: ArrayList())
            activity.contentView.visible(activity.adapter.items.isNotEmpty())
            // The empty view mirrors the content view, so only one of them shows.
            activity.emptyView.visible(!activity.contentView.visible)
        } else {
            // A null or failed result leaves the adapter and content view untouched.
            activity.emptyView.visible(false)
        }
    }

}
