package com.alrelix.tv.appear.activity.account

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

private object UserServiceInitializer : () -> UserService {
    override fun invoke(): UserService {
        // Each invocation calls createService again; nothing is cached here.
        return createService(UserService::class)
    }


}
