package com.alrelix.tv.appear.activity.tobeseen

import com.alrelix.tv.model.entity.Page

/**
 * Whether the adapter already holds at least one full page beyond the current one.
 */
class PageHasMore(
    private val page: Page<*>,
    private val activity: TobeSeenActivity
) : () -> Boolean {
    override fun invoke(): Boolean {
        // With page 1 and limit 20 this needs at least 40 items. An empty adapter always gives
        // false.
        return (page.page + 1) * page.limit <= activity.adapter.data.size &&
            activity.adapter.data.isNotEmpty()
    }
}
