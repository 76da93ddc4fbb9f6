/*
 * Calls createService with the ServiceApi class on each invoke and casts the result to ServiceApi.
 */
package com.alrelix.tv.appear.fragment.program

import api.ServiceApi
import com.alrelix.http.createService

internal object ActionServiceProvider : () -> ServiceApi {
    override fun invoke(): ServiceApi =
        createService(ServiceApi::class) as ServiceApi
}
