package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.Page

class RefreshNavigationRequest(private val page: Page<Tribute<Navigation>>) :
    suspend (HomeListFragment) -> Tribute<Navigation>? {

    /**
     * Delegates to page.next(); a null result is passed on to the caller unchanged. An empty next page starts the
     * batch again from the first page.
     */
    override suspend fun invoke(fragment: HomeListFragment): Tribute<Navigation>? {
        val tribute = page.next()
        if (tribute?.success != true || !tribute.data.value?.programFeeds.isNullOrEmpty()) return tribute
        page.page = Page.ORIGIN_PAGE
        return page.next()
    }

}
