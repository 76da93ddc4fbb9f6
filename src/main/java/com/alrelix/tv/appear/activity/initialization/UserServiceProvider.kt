package com.alrelix.tv.appear.activity.initialization

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

object UserServiceProvider : () -> UserService {
    /**
     * Each call invokes createService again; this object stores no instance itself.
     */
    override fun invoke() = createService(UserService::class)
}
