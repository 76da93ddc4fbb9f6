/*
 * Creates an ApiService through createService from its Kotlin class each time it is invoked.
 */
package com.alrelix.tv.appear.activity.account

import com.alrelix.http.createService
import api.ApiService

private object UserServiceInitializer : () -> ApiService {
    override fun invoke(): ApiService {
        return createService(ApiService::class)
    }


}
