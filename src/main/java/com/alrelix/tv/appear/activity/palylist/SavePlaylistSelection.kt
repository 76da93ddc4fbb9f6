/*
 * Asks the playlist service to remove the selected programs from the given playlist and returns
 * the service's Tribute result from inside runOn.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.rely.runOn

internal class SavePlaylistSelection(private val old: Playlist,
                                     private val idSet: HashSet<String>,
private  val activity:PlaylistDetailActivity) {
    suspend operator fun invoke(box: Box): Tribute<Playlist> {

        return runOn {

            // The id set is sent as a JSON array under programmeIds.
            activity.playlistService.deletePlaylistPrograms(old.id ?: "", jsonBody("programmeIds" to idSet.toTypedArray()))
        }

    }
}
