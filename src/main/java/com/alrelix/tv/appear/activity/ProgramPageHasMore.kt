package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.search.SearchActivity

import com.alrelix.tv.model.entity.Page

class ProgramPageHasMore(
    private val page: Page<*>,
    private val activity: SearchActivity
) : () -> Boolean {

    // More pages exist only while the loaded results fill every page requested so far.
    override fun invoke(): Boolean {
        // With page 1 and limit 20, 40 loaded items means more, 39 means none.
        return (page.page + 1) * page.limit <= activity.resultAdapter.items.size &&
                activity.resultAdapter.items.isNotEmpty()
    }

}
