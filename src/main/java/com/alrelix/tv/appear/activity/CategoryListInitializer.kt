/*
 * Each call returns a new, empty, mutable list of categories.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.entity.Category

object CategoryListInitializer : () -> ArrayList<Category> {

    override fun invoke(): ArrayList<Category> {
        return ArrayList()
    }

}
