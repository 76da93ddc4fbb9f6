/*
 * Creates the search-type popup and wires its dismissal to restore the screen: the arrow returns
 * to 90 degrees at once, and the type selector becomes clickable again 100 ms later on the main
 * thread.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import com.alrelix.rely.launchOnMain
import com.alrelix.tv.appear.view.popup.SearchTypePopupWindow
import kotlinx.coroutines.delay

class SearchTypePopupWindowProvider(private val activity: SearchActivity) : () -> SearchTypePopupWindow {
    override fun invoke(): SearchTypePopupWindow {
        val result = SearchTypePopupWindow(activity)
        result.setOnDismissListener {
            activity.arrowImage.rotation = 90f
            // re-enable the type selector shortly after the popup closes
            launchOnMain {
                delay(100)
                activity.searchTypeView.isClickable = true
            }
        }
        return result
    }
}
