/*
 * Handles a filter pick: at level 1 with x 0, it replaces the current screen row with filters from
 * the category at index y, and every pick then refreshes the views.
 */
package com.alrelix.tv.appear.activity.search

import com.alrelix.tv.R
import com.alrelix.tv.appear.view.SearchScreenView
import com.alrelix.tv.model.entity.Filter
import com.alrelix.tv.model.entity.allClassification
import com.alrelix.tv.model.entity.toFilter

class FilterSelectionHandler(private val chooseView: SearchScreenView, private val activity: FilterActivity) : (Int, Int, Filter) -> Unit {
    override fun invoke(x: Int, y: Int, filter: Filter) {
        if (filter.level == 1) {
            // A category picked in the first row rebuilds the classification row from its children
            if (x == 0) {
                // A y outside categories, absent children or a null conversion all end in an empty
                // list.
                val filters = activity.categories.getOrNull(y)?.children?.let {
                    it.toFilter(activity.getString(R.string.label), "classification")
                        ?.apply { if (isNotEmpty()) add(1, allClassification) }
                } ?: arrayListOf()
                val first = filters.firstOrNull()
                // Gives 1 only when a header leads a list of two or more entries, otherwise 0.
                val headerIndex = if (filters.size > 1 && first?.isHeader() == true) 1 else 0
                // An empty list always passes false, whatever chooseView reports.
                val all = if (filters.isNotEmpty()) chooseView.isShowAll() else false
                activity.screenView.setItem(activity.currentIndex, filters, headerIndex, all)
            }
        }
        activity.updateViews()
    }
}
