/*
 * Sends the edited title, summary and cover for an existing playlist through the activity's
 * playlistService inside runOn.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.rely.runOn

/**
 * 更新播放列表信息
 */
internal suspend fun Box.updatePlaylistAction(
    old: Playlist,
    activity: PlaylistInfoManageActivity,
    title: String,
    summary: String,
    cover: String,
): Tribute<Playlist> {

    return runOn {

        // A null playlist id is passed as an empty string.
        activity.playlistService.updatePlaylist(old.id ?: "", title, summary, cover)

    }

}//updatePlaylistAction
