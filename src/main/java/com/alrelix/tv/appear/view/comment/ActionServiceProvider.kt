package com.alrelix.tv.appear.view.comment

import com.alrelix.http.createApi
import com.alrelix.tv.api.ActionService

internal object ActionServiceProvider :
    () -> ActionService {
    /**
     * Each call hands the ActionService interface to createApi.
     */
    override fun invoke(): ActionService = createApi(ActionService::class)
}
