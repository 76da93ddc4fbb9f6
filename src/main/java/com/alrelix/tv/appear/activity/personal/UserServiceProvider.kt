package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

internal object UserServiceProvider : () -> UserService {

    /**
     * Nothing is cached here; each call goes through createService.
     */
    override fun invoke(): UserService = createService(UserService::class)
}
