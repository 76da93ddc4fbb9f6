package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ServiceApi

/**
 * Supplies an ServiceApi built by createService on every invocation.
 */
object CommentDetailServiceApiFactory : () -> ServiceApi {
    override fun invoke(): ServiceApi {
        return createService(ServiceApi::class)
    }
}
