/*
 * Supplies the ApiService obtained from createService whenever it is invoked.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import api.ApiService

internal object UserServiceProvider : () -> ApiService {

    override fun invoke(): ApiService = createService(ApiService::class)
}
