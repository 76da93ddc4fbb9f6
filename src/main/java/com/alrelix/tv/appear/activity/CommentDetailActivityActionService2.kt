package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ServiceApi

/**
 * Supplies an ServiceApi built by createService on every invocation.
 */
object CommentDetailActivityActionService2 : () -> ServiceApi {
    override fun invoke(): ServiceApi {
        return createService(ServiceApi::class)
    }
}
