/*
 * Deletes one playlist by its id through the activity's playlist service. It needs a coroutine
 * scope to run.
 */
package com.alrelix.tv.appear.activity.personal

import kotlinx.coroutines.CoroutineScope

class RemovePlaylistAction(
    private val playlistId: String,
    private val activity: MyPlaylistActivity
) {

    suspend fun CoroutineScope.invoke() = activity.playlistService.deletePlaylist(playlistId)

}
