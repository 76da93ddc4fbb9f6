/*
 * Playlists of programmes, and the discover page's hot lists with banner images.
 */
package com.alrelix.tv.model.entity

/**
 * title, summary, covers, programs and isFollow are var and may change after creation; equals
 * still covers them.
 */
data class Playlist(
    val id: String? = null,
    var title: String? = null,
    var summary: String? = null,
    var horizontalCover: String? = null,
    val verticalCover: String? = null,
    var programs: List<Program>? = null,
    val creator: User? = null,
    var isFollow: Boolean = false
) : SerialParcelable {
    companion object {
        @JvmField
        val CREATOR = SerialCreator<Playlist>()
    }
}

class FoundPlayList(val hotList: List<Playlist>? = null, val images: Images? = null) {
    class Images(val images: List<Image>? = null)
}
