/*
 * Builds filter option lists for the UI. Each list starts with a header entry that has an empty id
 * and categoryType 0, followed by the real options.
 */
package com.alrelix.tv.model.entity

import com.alrelix.tv.R
import com.alrelix.tv.app

/**
 * Reads a string from app when it is initialized, so app must be set up before this value is first
 * used.
 */
val allClassification = Filter("", app.getString(R.string.all), selected = false).also {
    it.categoryType = 0
    it.categoryKey = "classification"
}

fun FilterList.toFilter(): List<Filter> = mutableListOf<Filter>().apply {
    add(
        Filter("", this@toFilter.name, selected = true).also {
            it.categoryType = 0
            it.categoryKey = this@toFilter.key
            it.level = 2
        }
    )
    // The existing Filter objects are changed and reused, so they stay shared with the FilterList.
    this@toFilter.values.forEach {
        it.categoryKey = this@toFilter.key
        it.level = 2
        add(it)
    }
}

fun List<Category>.toFilter(filterTitle: String = app.getString(R.string.all), key: String = "category", isFirstTitle: Boolean = true): ArrayList<Filter> {
    val filters = ArrayList<Filter>()
    filters.add(Filter("", filterTitle, selected = isFirstTitle).also {
        it.categoryType = 0
        it.categoryKey = key
    })
    for (category in this) {
        // A null category id becomes an empty id, and an empty list returns only the header.
        val filter = Filter(category.id ?: "", category.name)
        filter.categoryType = 1
        filter.categoryKey = key
        filters.add(filter)
    }
    return filters
}
