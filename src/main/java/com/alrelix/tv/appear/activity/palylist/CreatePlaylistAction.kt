package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import com.alrelix.rely.chain.Box
import api.PlaylistApi
import com.alrelix.tv.model.Argument
import com.alrelix.rely.runOn

/**
 * 创建播放列表
 */
internal suspend fun Box.createPlaylistAction(title: String, summary: String, coverHash: String): Argument {

    return runOn {

        // Builds its own PlaylistApi instead of reusing the activity's playlistService, unlike
        // the update action.
        createService(PlaylistApi::class).createPlaylist(title, summary, coverHash)

    }

}//createPlaylistAction
