package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.api.UserService

import com.alrelix.http.createService

/**
 * Each call asks createService for a UserService; this object caches nothing.
 */
object UserServiceInitializer : () -> UserService {
    override fun invoke(): UserService =
        createService(UserService::class)
}
