/*
 * Tells whether more program feeds remain by passing hasMore the page limit and the tribute's
 * current feeds, or null when its navigation is null.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.hasMore

class RefreshNavigationHasMore(private val page: Page<*>, private val tribute: Tribute<Navigation>) :
    () -> Boolean {

    override fun invoke(): Boolean {
        val navigation = tribute.data.value
        return navigation?.programFeeds.hasMore(page.limit)
    }

}
