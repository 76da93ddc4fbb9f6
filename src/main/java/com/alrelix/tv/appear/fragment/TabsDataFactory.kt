/*
 * Supplies a new, empty, mutable category list on every call.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.entity.Category

object TabsDataFactory : () -> ArrayList<Category> {
    override fun invoke() = arrayListOf<Category>()
}
