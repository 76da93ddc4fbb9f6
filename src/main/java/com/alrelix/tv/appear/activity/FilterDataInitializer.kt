/*
 * Each call returns a new, empty, mutable list of filter-option lists.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.model.entity.Filter

object FilterDataInitializer : () -> ArrayList<List<Filter>> {

    override fun invoke(): ArrayList<List<Filter>> {
        return ArrayList()
    }

}
