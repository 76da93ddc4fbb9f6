package com.alrelix.tv.appear.activity.account

import com.alrelix.tv.api.ActionService

import com.alrelix.http.createService

/**
 * Each call asks createService for an ActionService; this object caches nothing.
 */
object ActionServiceInitializer : () -> ActionService {
    override fun invoke(): ActionService =
        createService(ActionService::class)
}
