package com.alrelix.tv.appear.view.dialog

import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Playlist

internal suspend fun CollectionDialog.applyNextPlaylist(tribute: Tribute<List<Playlist>>?) {
    when {
        tribute != null && tribute.success -> {
            // A missing data value is treated as an empty page.
            val playlists = tribute.data.value ?: listOf()
            // Follow flags are worked out off the caller's context before the list is shown.
            runOn(ioDispatcher()) {
                for (playlist in playlists) {
                    playlist.isFollow = playlist.programs?.find {
                        it.id == programId
                    } != null
                }
            }
            collectionAdapter.addItems(playlists)
            // finishLoadMore gets true on success and false below on failure; load-more stays
            // enabled only while more pages remain.
            refreshLayout.finishLoadMore(true)
            refreshLayout.setEnableLoadMore(pager.hasNext)
        }
        else -> {
            // Without a message, nothing is shown.
            tribute?.message?.let { context.shortToastText(it) }
            refreshLayout.finishLoadMore(false)
        }
    }
}
