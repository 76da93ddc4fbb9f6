package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.getApi
import com.alrelix.tv.api.UserService

internal object UserServiceProvider : () -> UserService {
    /**
     * Each invocation calls getApi again; any caching depends on getApi.
     */
    override fun invoke() = getApi(UserService::class)
}
