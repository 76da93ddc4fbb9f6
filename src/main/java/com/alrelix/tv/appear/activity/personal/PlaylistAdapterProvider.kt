/*
 * Creates the playlist list adapter, wired to the activity's item handler. A data-change hook on
 * the adapter updates the activity's footer after each change.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.appear.adapter.getAttentionPlayListAdapter
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter

class PlaylistAdapterProvider(
    private val activity: MyPlaylistActivity
) : () -> RecyclerViewAdapter<Playlist> {

    override fun invoke(): RecyclerViewAdapter<Playlist> =
        getAttentionPlayListAdapter(activity.itemHandler)
            .also { adapter ->
                // Footer shows the empty state, or "no more" once the last page is reached
                adapter.onDataChanged {
                    if (it.isEmpty()) {
                        activity.footer.showEmpty()
                    } else if (activity.footer.isLastPage()) {
                        activity.footer.showNoMore()
                    }
                }
            }

}
