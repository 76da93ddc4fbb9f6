/*
 * Supplies an ApiService by calling createService again on every invocation.
 */
package com.alrelix.tv.appear.activity.account

import api.ApiService
import com.alrelix.http.createService

object UserServiceProvider : () -> ApiService {
    override fun invoke(): ApiService = createService(ApiService::class)
}
