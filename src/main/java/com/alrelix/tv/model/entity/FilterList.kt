/*
 * Filter options, grouped by name and key.
 */
package com.alrelix.tv.model.entity

data class Filter(val id: String, val name: String?, var selected: Boolean = false) {
    /**
     * These are declared outside the constructor, so equals, hashCode and copy ignore them.
     */
    var categoryType: Int = 0
    var categoryKey: String = ""
    var level: Int = 0

    fun isHeader() = categoryType == 0 && level == 2
}

data class FilterList(val name: String = "", val key: String = "", val values: List<Filter> = listOf())
