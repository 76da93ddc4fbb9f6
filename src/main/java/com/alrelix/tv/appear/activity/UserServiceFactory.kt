/*
 * Supplies an ApiService instance made by createService for the ApiService interface.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ApiService

object UserServiceFactory : () -> ApiService {
    override fun invoke(): ApiService {
        return createService(ApiService::class)
    }
}
