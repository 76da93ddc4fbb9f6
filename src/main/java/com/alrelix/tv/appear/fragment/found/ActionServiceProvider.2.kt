package com.alrelix.tv.appear.fragment.found

import com.alrelix.http.service
import com.alrelix.tv.api.ActionService

/**
 * Each call asks service() again; no instance is kept here.
 */
object ActionServiceProvider : () -> ActionService {

    override operator fun invoke(): ActionService {
        return service(ActionService::class)
    }
}
