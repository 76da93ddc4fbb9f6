package com.alrelix.tv.appear.activity.account

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

object UserServiceProvider : () -> UserService {

    /**
     * No instance is kept here; every call goes through createService.
     */
    override fun invoke(): UserService {
        return createService(UserService::class)
    }

}
