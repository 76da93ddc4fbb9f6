package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.ActionService

internal object FoundDetailActivityActionService2 : Function0<ActionService> {
    /**
     * Calls createService on every invoke; this object keeps no instance.
     */
    override fun invoke(): ActionService = createService(ActionService::class)
}
