package com.alrelix.tv.appear.activity.search

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.User

class UserPageHasNextChecker(
        private val thisPage: Page<Tribute<List<User>>>,
        private val factory: UserPageFactory
) : () -> Boolean {
    /**
     * Example: page 1 with limit 20 needs at least 40 items; an empty adapter always means no next
     * page.
     */
    override fun invoke(): Boolean {
        // another page exists only while the adapter holds every item of the pages loaded so far
        return (thisPage.page+1) * thisPage.limit <= factory.activity.userAdapter().items.size
                && !factory.activity.userAdapter().items.isEmpty()
    }

}
