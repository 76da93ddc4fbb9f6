package com.alrelix.tv.appear.view.comment

import com.alrelix.http.createService
import api.ServiceApi

internal object ActionServiceProvider :
    () -> ServiceApi {
    /**
     * Each call hands the ServiceApi interface to createApi.
     */
    override fun invoke(): ServiceApi = createService(ServiceApi::class)
}
