/*
 * Runs when the radio group's checked item changes. It refreshes the delete button text, then sets
 * the choose button text from whether the current page's list is fully checked.
 */
package com.alrelix.tv.appear.activity.personal

import android.widget.RadioGroup
import org.jetbrains.anko.AnkoContext

class RadioGroupCheckHandler(private val up: FollowActivityUp, private val context: AnkoContext<*>) {
    operator fun invoke(group: RadioGroup?, id: Int) {
        FollowActivityUp.refreshDeleteButtonText(up)

        val index = FollowActivityUp.indexOf(up)
        val items = FollowActivityUp.adapterListOf(up)[index]?.items
        // An empty page never counts as fully checked
        val data = if (items.isNullOrEmpty()) {
            false
        } else {
            // Only reached when the current page has at least one item.
            FollowActivityUp.isAllCheckedOf(up)
        }
        FollowActivityUp.setChooseBtnTextOf(up, data)
    }
}
