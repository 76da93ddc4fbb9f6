package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

object PersonDetailUserService : () -> UserService {
    override fun invoke(): UserService {
        // The service is built on each invoke, not when this object initializes.
        return createService(UserService::class)
    }
}
