package com.alrelix.tv.appear.activity.account

import com.alrelix.http.createService
import api.ApiService

object ApiServiceProvider : () -> ApiService {
    /**
     * Each invocation calls createService again; nothing here caches the returned ApiService.
     */
    override fun invoke(): ApiService = createService(ApiService::class)
}
