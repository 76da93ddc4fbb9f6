package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.ActionService

/**
 * Supplies an ActionService built by createService on every invocation.
 */
object CommentDetailActivityActionService2 : () -> ActionService {
    override fun invoke(): ActionService {
        return createService(ActionService::class)
    }
}
