/*
 * Each call returns a new, empty mutable list of categories.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.entity.Category

/**
 * 分类列表
 */
class FilterActivityCategories : () -> ArrayList<Category> {
    override fun invoke(): ArrayList<Category> {
        return arrayListOf()
    }
}
