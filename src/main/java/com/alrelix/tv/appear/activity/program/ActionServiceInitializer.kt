/*
 * Each call builds a ServiceApi by passing ServiceApi::class to createService.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.http.createService
import api.ServiceApi

internal object ActionServiceInitializer : () -> ServiceApi {

    override fun invoke(): ServiceApi = createService(ServiceApi::class)
}
