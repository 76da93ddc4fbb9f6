package com.alrelix.tv.appear.activity.search

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

object UserServiceProvider : () -> UserService {
    /**
     * Calls createService on every invocation; no instance is held here.
     */
    override fun invoke(): UserService = createService(UserService::class)
}
