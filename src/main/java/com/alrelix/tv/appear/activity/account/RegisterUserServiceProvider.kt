package com.alrelix.tv.appear.activity.account

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

object RegisterUserServiceProvider : () -> UserService {
    /**
     * Each call asks createService again; this object keeps no instance.
     */
    override fun invoke(): UserService = createService(UserService::class)
}
