package com.alrelix.tv.appear.activity.account

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

object ApiServiceProvider : () -> UserService {
    /**
     * Each invocation calls createService again; nothing here caches the returned UserService.
     */
    override fun invoke(): UserService = createService(UserService::class)
}
