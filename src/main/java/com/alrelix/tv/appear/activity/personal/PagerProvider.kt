/*
 * Builds the pager for the user's playlists, with 10 items per page. Each page is fetched through
 * the activity's playlist service. Whether more pages remain is worked out from how many items the
 * activity's adapter already holds.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.entity.Playlist

class PagerProvider(private val activity: MyPlaylistActivity) : () -> Page<Tribute<List<Playlist>>> {
    
    override fun invoke(): Page<Tribute<List<Playlist>>> {
        // The lambda receives the page number to request.
        val page = Page<Tribute<List<Playlist>>>(10) {
            activity.playlistService.playlists(page = it)
        }
        // More pages exist only while every loaded page came back full
        page.hasNextBlock {
            (page.page + 1) * page.limit <= activity.adapter.items().size
                    && activity.adapter.items().isNotEmpty()
        }
        return page
    }

}
