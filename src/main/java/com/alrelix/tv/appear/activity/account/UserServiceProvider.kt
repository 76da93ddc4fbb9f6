package com.alrelix.tv.appear.activity.account

import com.alrelix.http.createService
import api.ApiService

/**
 * Each invocation asks createService for an ApiService; no instance is kept here.
 */
object UserServiceProvider : () -> ApiService {

    override fun invoke(): ApiService {
        return createService(ApiService::class)
    }

}
