package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import com.alrelix.rely.chain.Box
import com.alrelix.rely.runInBackground
import api.PlaylistApi
import com.alrelix.tv.model.Argument

/**
 * 创建播放列表
 */
internal suspend fun Box.createPlaylistAction(title: String, summary: String, coverHash: String): Argument {

    return runInBackground {

        // Builds its own PlaylistApi instead of reusing the activity's playlistService, unlike
        // the update action.
        createService(PlaylistApi::class).createPlaylist(title, summary, coverHash)

    }

}//createPlaylistAction
