/*
 * Supplies an ApiService by passing its class to createService on each invoke.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import api.ApiService

object PersonDetailUserService : () -> ApiService {
    override fun invoke(): ApiService {
        return createService(ApiService::class)
    }
}
