/*
 * Presents a Navigation as a HomeItem of display type 6, using empty strings when name or id is
 * null.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.entity.HomeItem
import com.alrelix.tv.model.entity.Navigation

class NavigationHomeItem(private val navigation: Navigation) : HomeItem {
    override var displayType = 6
    override var displayName: String = navigation.name ?: ""
    override var displayId: String = navigation.id ?: ""
}
