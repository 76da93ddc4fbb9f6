package com.alrelix.tv.appear.fragment.found

import com.alrelix.http.createService
import com.alrelix.tv.api.ActionService

internal object ActionServiceProvider: () -> ActionService {
    override fun invoke(): ActionService {
        // Each call asks createService for the service; this object caches nothing.
        return createService(ActionService::class)
    }

}
