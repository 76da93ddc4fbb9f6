package com.alrelix.tv.appear.fragment

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation

// Loads one page of a navigation's programmes for the batch refresh
class NavigationPageLoader(
    private val pageSize: Int,
    callback: HomeListUiItemClickHandler,
    private val navigation: Navigation
) : suspend (Int) -> Tribute<Navigation> {
    override suspend fun invoke(page: Int) = ProgramServiceProvider().getNavigation(navigation.id ?: "", page, pageSize)
}
