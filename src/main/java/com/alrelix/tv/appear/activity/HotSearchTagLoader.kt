/*
 * On the main dispatcher, fills the search screen's tag box from a hot-search result, hiding the
 * box when there is nothing to show.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.visible
import com.alrelix.rely.mainDispatcher
import kotlinx.coroutines.withContext

class HotSearchTagLoader(private val activity: SearchActivity) {

    suspend fun Box.load(tribute: Tribute<List<Program>>?) = withContext(mainDispatcher()) {
        if (tribute != null && tribute.success) {
            if (tribute.data.value.isNullOrEmpty()) {
                activity.tagBox.visible(false)
            } else {
                activity.tagBox.visible(true)
                // The !! relies on the isNullOrEmpty check just above.
                activity.tagBox.setItems(tribute.data.value!!)
            }
        } else {
            // A null or failed result hides the box too.
            activity.tagBox.visible(false)
        }
    }

}
