/*
 * Returns an ApiService from createService each time it is invoked.
 */
package com.alrelix.tv.appear.activity.initialization

import com.alrelix.http.createService
import api.ApiService

object UserServiceProvider : () -> ApiService {
    override fun invoke() = createService(ApiService::class)
}
