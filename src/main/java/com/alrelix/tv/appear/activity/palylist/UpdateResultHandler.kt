/*
 * Applies the result of a playlist edit to the screen: on success it copies the returned title and
 * summary onto the existing playlist, returns that playlist as the activity result and closes the
 * screen; on failure it shows the server's message.
 */
package com.alrelix.tv.appear.activity.palylist

import android.app.Activity
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Playlist
import android.content.Intent
import android.os.Parcelable

// Applies the server's reply to an edit of the playlist and hands the updated playlist back to the caller.
fun onUpdateResult(
    act: PlaylistInfoManageActivity,
    oldPl: Playlist,
    title: String?,
    desc: String?,
    coverUrl: String?,
    tribute: Tribute<Playlist>
) {
    if (tribute.success) {
        act.shortToastRes(R.string.modify_success)
        (tribute.data as SingleData<Playlist>).value?.let {
            oldPl.title = it.title
            oldPl.summary = it.summary
            // The cover comes from the caller, not the reply, so a null or empty value keeps the
            // old cover.
            if (!coverUrl.isNullOrEmpty()) oldPl.horizontalCover = coverUrl
            act.setResult(Activity.RESULT_OK, Intent().putExtra("hotPlaylist", oldPl as Parcelable))
            act.finish()
        }
    } else {
        act.shortToastText(tribute.message)
    }
}
