package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Playlist

class PlaylistDetailPage(private val activity: PlaylistDetailActivity) :
    () -> Page<Tribute<Playlist>> {
    override fun invoke() = Page<Tribute<Playlist>>(10) { index ->
        if (activity.isPublicPlaylist()) {
            // Throws if activity.playlist or its id is null; public playlists use hotPlaylist,
            // others playlist.
            activity.playlistService.hotPlaylist(activity.playlist!!.id!!, index)
        } else
            activity.playlistService.playlist(activity.playlist!!.id!!, index)
    }
}
