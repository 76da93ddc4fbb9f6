package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import com.alrelix.tv.api.PlaylistService

object PlaylistServiceProvider : () -> PlaylistService {

    /**
     * Builds the playlist API service from its interface class on every invocation.
     */
    override fun invoke(): PlaylistService = createService(PlaylistService::class)

}
