package com.alrelix.tv.appear.activity.program

import com.alrelix.http.createService
import com.alrelix.tv.api.ActionService

internal object ActionServiceInitializer : () -> ActionService {

    /**
     * Each call invokes createService; nothing here caches the result.
     */
    override fun invoke(): ActionService = createService(ActionService::class)
}
