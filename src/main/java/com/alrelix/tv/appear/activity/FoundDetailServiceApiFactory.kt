/*
 * Creates a ServiceApi instance through the HTTP layer's createService each time it runs.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ServiceApi

internal object FoundDetailServiceApiFactory : Function0<ServiceApi> {
    override fun invoke(): ServiceApi = createService(ServiceApi::class)
}
