package com.alrelix.tv.appear.activity.account

import api.ApiService

import com.alrelix.http.createService

/**
 * Each call asks createService for a ApiService; this object caches nothing.
 */
object UserServiceInitializer : () -> ApiService {
    override fun invoke(): ApiService =
        createService(ApiService::class)
}
