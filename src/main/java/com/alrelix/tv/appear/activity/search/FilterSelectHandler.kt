/*
 * Reacts to a filter pick at row x and index y, then always refreshes the search results, whatever
 * the level or row. Only a level-1 pick in row 0 rebuilds the classification row from the picked
 * category's children before that refresh.
 */
package com.alrelix.tv.appear.activity.search

import com.alrelix.tv.appear.view.SearchScreenView
import com.alrelix.tv.model.entity.Filter
import com.alrelix.tv.model.entity.allClassification
import com.alrelix.tv.model.entity.toFilter
import com.alrelix.tv.R

class FilterSelectHandler(
        private val customView: SearchScreenView<Filter>,
        private val activity: SearchActivity
) : (Int, Int, Filter) -> Unit {
    override fun invoke(x: Int, y: Int, item: Filter) {
        // a first-level filter picked in the first row reloads the classification row
        when (item.level) {
            1 -> run {
                when (x) {
                    0 -> {
                        // If y has no category or the category has no children, this falls back to
                        // an empty list, which the panel still receives.
                        val classifications = activity.categories
                                .getOrNull(y)?.children
                                ?.let { it.toFilter(activity.getString(R.string.label), "classification") }
                                ?.also {
                                    if (it.isNotEmpty()) {
                                        // allClassification goes at index 1, right after the first
                                        // entry, and only when the list has entries.
                                        it.add(1, allClassification)
                                    }
                                }
                                ?: ArrayList<Filter>()
                        // For example, if toFilter gave [header, a, b], the list becomes [header,
                        // all, a, b], so index 1, the all entry, is preselected. Otherwise index 0
                        // is preselected.
                        val moreDataThanShowList = classifications.size > 1 && classifications.firstOrNull()?.isHeader() == true
                        // The row is expanded only when it has entries and the view is showing
                        // everything.
                        val newExpand = classifications.isNotEmpty() && customView.isShowAll
                        activity.filterPanel.setItem(activity.selectedCategory, classifications, if (moreDataThanShowList) 1 else 0, newExpand)
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
        activity.refreshResults()
    }

}
