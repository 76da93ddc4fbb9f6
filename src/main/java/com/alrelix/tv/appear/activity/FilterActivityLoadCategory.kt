/*
 * Inserts a tag row, built from the first category's children, into filterData at pageIndex. Then,
 * on the main dispatcher, it passes each row to filterLine and refreshes the pages.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.chain.Box
import com.alrelix.rely.asyncOn
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.model.entity.allClassification
import com.alrelix.tv.model.entity.toFilter
import kotlinx.coroutines.Deferred

/**
 * 插入分类标签过滤器，然后刷新所有过滤器
 */
suspend fun FilterActivity.loadCategory(box: Box, it: Unit): Deferred<Unit> {
    // Clamping keeps add() inside the list: with 3 rows and pageIndex 5, the row goes in at index
    // 3.
    pageIndex = Math.min(pageIndex, filterData.size);
    val category = categories.getOrNull(0)
    filterData.add(pageIndex, category?.children?.let {
        val filters = it.toFilter("标签", "classification")
        if (filters.isNotEmpty()) {
            // The size check keeps add(1, …) from throwing on an empty list.
            filters.add(1, allClassification);
        }
        return@let filters
    } ?: ArrayList())
    return asyncOn(mainDispatcher()) {
        filterData.forEachIndexed { index, filters ->
            val isTag: Boolean =
                index != 0 && filters.size > 1 && filters.lastOrNull()?.isHeader() == true;
            // Item type 1 goes to rows other than the first that have several entries and end with
            // a header.
            filterLine.addItem(filters, if (isTag) 1 else 0);
        };
        refreshPages();
    }
}
