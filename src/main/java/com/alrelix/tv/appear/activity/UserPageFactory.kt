/*
 * Builds the user search pager, which fetches 20 users per page for the current keyword by
 * awaiting the user service call.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.await
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.User

class UserPageFactory(private val activity: SearchActivity) : () -> Page<Tribute<List<User>>> {
    override fun invoke(): Page<Tribute<List<User>>> {
        val limit = 20
        // The block gets the page index, and hasNextBlock below lets page 0 with limit 20 continue
        // only once 20 or more users are stored.
        val userPage = Page(limit) { page ->
            (activity.userService.searchUsers(
                    activity.keyword(),
                    page,
                    limit
                )).await()
        }
        // More pages exist only while the loaded users fill every page so far
        userPage.hasNextBlock {
            (userPage.page + 1) * userPage.limit <= activity.userStore.items().size &&
                    activity.userStore.items().isNotEmpty()
        }
        return userPage
    }
}
