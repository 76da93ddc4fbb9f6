/*
 * Supplies an ApiService by passing its class to createService each time it is invoked.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.http.createService
import api.ApiService

object RegisterUserServiceProvider : () -> ApiService {
    override fun invoke(): ApiService = createService(ApiService::class)
}
