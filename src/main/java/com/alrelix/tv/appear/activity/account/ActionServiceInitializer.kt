package com.alrelix.tv.appear.activity.account

import api.ServiceApi

import com.alrelix.http.createService

/**
 * Each call asks createService for an ServiceApi; this object caches nothing.
 */
object ActionServiceInitializer : () -> ServiceApi {
    override fun invoke(): ServiceApi =
        createService(ServiceApi::class)
}
