/*
 * Invoking this holder returns the ApiService that createService builds for ApiService::class.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import api.ApiService

object ApiServiceHolder : () -> ApiService {
    override fun invoke() : ApiService{
       return createService(ApiService::class)
    }

}
