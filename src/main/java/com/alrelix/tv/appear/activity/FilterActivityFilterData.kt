/*
 * Each call returns a new, empty mutable list of filter rows, with one inner list per row.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.entity.Filter

/**
 * 过滤器数据
 */
class FilterActivityFilterData : () -> ArrayList<List<Filter>> {
    override fun invoke(): ArrayList<List<Filter>> {
        return arrayListOf()
    }
}
