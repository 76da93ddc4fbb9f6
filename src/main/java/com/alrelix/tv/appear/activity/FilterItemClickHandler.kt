/*
 * Handles a click at column x on line y of the filter grid. Clicking the first entry of a level-1
 * line rebuilds the activity's selected filter line from the children of the first category. After
 * that, and on every other click, the activity refreshes.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.view.SearchScreenView
import com.alrelix.tv.model.entity.Filter
import com.alrelix.tv.model.entity.allClassification
import com.alrelix.tv.model.entity.toFilter

class FilterItemClickHandler(private val customView: SearchScreenView<Filter>, private val activity: FilterActivity) : (Int, Int, Filter) -> Unit {

    override fun invoke(x: Int, y: Int, filter: Filter) {
        if (filter.level == 1 && x == 0) {
            var filters = activity.categories.getOrNull(0)?.children?.toFilter("标签", "classification")
            // No categories or no children gives an empty list.
            if (filters == null) {
                filters = arrayListOf()
            }
            if (filters.isNotEmpty()) {
                // Index 1 places the all-classification entry right after the first entry.
                filters.add(1, allClassification)
            }
            // For example, three entries ending in a header give 1.
            val isAllItem = if (filters.size > 1 && filters.lastOrNull()?.isHeader() == true) 1 else 0
            val isShowAll = filters.isNotEmpty() && customView.isShowAll
            activity.filterLine.setItem(activity.selectedLine, filters, isAllItem, isShowAll)
        }
        // Runs even when the line was not rebuilt.
        activity.refresh()
    }

}
