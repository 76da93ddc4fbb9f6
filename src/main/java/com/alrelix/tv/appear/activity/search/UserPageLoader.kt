/*
 * Loads one page of user-search results for the keyword the activity holds at call time.
 */
package com.alrelix.tv.appear.activity.search

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User

class UserPageLoader(private val factory: UserPageFactory) : suspend (Int) -> Tribute<List<User>> {
    override suspend fun invoke(pageNum: Int): Tribute<List<User>> {
        // Its size of 20 matches the Page limit in UserPageFactory, which the next-page check
        // relies on.
        return factory.activity.userService.searchUsers(factory.activity.searchKeyword(), pageNum, 20)
    }
}
