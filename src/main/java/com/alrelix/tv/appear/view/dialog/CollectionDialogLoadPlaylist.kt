/*
 * Sets each playlist's isFollow to whether any program's programmeId equals the dialog's
 * programId; null programs gives false.
 */
package com.alrelix.tv.appear.view.dialog

import com.alrelix.tv.model.entity.Playlist

internal fun CollectionDialog.markFollowedByProgrammeId(playlists: List<Playlist>) {
    for (playlist in playlists) {
        playlist.isFollow = playlist.programs?.find { it.programmeId == programId } != null
    }
}
