/*
 * Calls createService for ApiService each time it is invoked.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import api.ApiService

internal object UserServiceProvider : () -> ApiService {
    override fun invoke() = createService(ApiService::class)
}
