package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

object UserServiceFactory : () -> UserService {
    override fun invoke(): UserService {
        // Each call runs createService again; nothing is cached here.
        return createService(UserService::class)
    }
}
