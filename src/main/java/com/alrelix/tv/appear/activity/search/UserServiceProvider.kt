/*
 * Provides an ApiService by passing its class to createService.
 */
package com.alrelix.tv.appear.activity.search

import com.alrelix.http.createService
import api.ApiService

object UserServiceProvider : () -> ApiService {
    override fun invoke(): ApiService = createService(ApiService::class)
}
