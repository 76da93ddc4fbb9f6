/*
 * Applies a delete-programs response: on success it strips the deleted programs from the local
 * playlist and rebinds it to the activity; on failure it toasts the message.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.rely.chain.Box
import app.util.removeMatching
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Playlist

/**
 * 删除节目的点击事件
 */
class DeleteProgramsResultHandler(
    private val playlist: Playlist, private val idSet: HashSet<String>,
    private val activity: PlaylistDetailActivity
) {

    suspend operator fun invoke(box: Box, tribute: Tribute<Playlist>) {
        if (tribute.success) {
            val data: Playlist? = (tribute.data as SingleData<Playlist?>).value
            if (data != null) {
                val elements = playlist.programs?.toMutableList()
                // Drops a program if idSet holds either its programmeId or its id; a null programs
                // list stays null.
                elements?.removeMatching { idSet.contains(it.programmeId) || idSet.contains(it.id) }
                playlist.programs = elements
                activity.bindPlaylist(playlist)
            }
        } else activity.shortToastText(tribute.message)
    }
}
