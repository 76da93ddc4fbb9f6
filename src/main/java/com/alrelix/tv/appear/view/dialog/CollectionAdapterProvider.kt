/*
 * Configures the adapter taken from the dialog's playlistView to show Playlist rows and handle
 * taps on their check box. Binding fills the title, programme count, cover and check state from
 * each item. A click on the check box calls the dialog to add or remove the dialog's programId in
 * that playlist, then updates the item's isFollow to match.
 */
package com.alrelix.tv.appear.view.dialog

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.adapter.collectPlaylistAdapter
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

internal class CollectionAdapterProvider(private val dialog: CollectionDialog) : () -> RecyclerViewAdapter<Playlist> {

    override fun invoke(): RecyclerViewAdapter<Playlist> {
        val adapter = dialog.playlistView.collectPlaylistAdapter
        return adapter.apply {
            onBind { item, _, _ -> val view = this
                view.findViewById<TextView>(R.id.titleId)
                        .text = item.title
                // A null programs list shows a count of 0.
                view.findViewById<TextView>(R.id.numberId)
                        .text = view.context.getString(R.string.video_count_with, item.programs?.size
                        ?: 0)
                view.findViewById<SimpleDraweeView>(R.id.imageId)
                        .setImageURI(item.horizontalCover.withSSuffix())
                // The box mirrors isFollow, which the click handler below keeps in step.
                view.findViewById<CheckBox>(R.id.checkId)
                        .isChecked = item.isFollow
            }
            onChildClick(intArrayOf(R.id.checkId)) { _, _, item ->
                item.id?.let {
                    val id = dialog.programId
                    // The current isFollow picks the call and is then flipped, so a second tap on
                    // the same item makes the opposite call.
                    when {
                        item.isFollow -> {
                            dialog.removeFromPlaylist(id, it)
                            item.isFollow = false
                        }

                        else -> {
                            dialog.addToPlaylist(id, it)
                            item.isFollow = true
                        }
                    }
                }
            }
        }
    }
}
