/*
 * Returns the PlaylistApi that createService yields, on each invocation.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import api.PlaylistApi

object PlaylistDetailPlaylistService : () -> PlaylistApi {
    override fun invoke(): PlaylistApi = createService(PlaylistApi::class)
}
