/*
 * Builds a fresh user-search Page with a limit of 20. Its loader fetches results and its checker
 * decides whether more pages exist.
 */
package com.alrelix.tv.appear.activity.search

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.User

class UserPageFactory(val activity: SearchActivity): () -> Page<Tribute<List<User>>> {
    override fun invoke(): Page<Tribute<List<User>>> {
        val page = Page(
                20,
                next = UserPageLoader(this)
        ).also {
            // The checker is given the page it belongs to, so it has to be attached after the Page
            // exists. For page 1, it reports a next page only once the adapter holds at least 40
            // users.
            it.hasNextBlock(
                    UserPageHasNextChecker(
                            thisPage = it,
                            factory = this
                    )
            )
        }
        return page
    }
}
