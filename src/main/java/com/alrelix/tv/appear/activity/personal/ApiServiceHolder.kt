package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import com.alrelix.tv.api.UserService

/**
 * Each invoke calls createService again, and nothing is cached in this object.
 */
object ApiServiceHolder : () -> UserService {
    override fun invoke() : UserService{
       return createService(UserService::class)
    }

}
