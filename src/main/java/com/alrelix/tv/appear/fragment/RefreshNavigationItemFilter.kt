/*
 * Keeps an item only if it differs from the other and its displayType is neither 1 nor 5.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.entity.HomeItem

object RefreshNavigationItemFilter : (HomeItem, HomeItem) -> Boolean {

    override fun invoke(item: HomeItem, other: HomeItem): Boolean {
        return item != other && item.displayType != 1 && item.displayType != 5
    }

}
