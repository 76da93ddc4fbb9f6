package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import com.alrelix.tv.api.PlaylistService

object PlaylistDetailPlaylistService : () -> PlaylistService {
    /**
     * Each invocation calls createService again rather than returning a stored instance.
     */
    override fun invoke(): PlaylistService = createService(PlaylistService::class)
}
