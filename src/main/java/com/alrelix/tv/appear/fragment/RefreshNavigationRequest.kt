package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.Page

class RefreshNavigationRequest(private val page: Page<Tribute<Navigation>>) :
    suspend (HomeListFragment) -> Tribute<Navigation>? {

    /**
     * Delegates to page.next(); a null result is passed on to the caller unchanged.
     */
    override suspend fun invoke(fragment: HomeListFragment): Tribute<Navigation>? {
        return page.next()
    }

}
