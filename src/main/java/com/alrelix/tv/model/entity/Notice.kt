/*
 * Notifications with their related comment, playlist and system or feedback texts, plus push
 * redirect data and share content.
 */
package com.alrelix.tv.model.entity

import java.util.Date

data class Notice(
    val id: String? = null,
    val type: Int = 0,
    val kind: String? = null,
    val creator: User? = null,
    val content: String? = null,
    val count: Int = 0,
    val unreadCount: Int = 0,
    val cover: String? = null,
    val optType: Int = 0,
    val targetType: Int = 0,
    val relateType: Int = 0,
    val relateId: String? = null,
    val replyId: String? = null,
    val comment: Comment? = null,
    val relyComment: Comment? = null,
    val playlist: Playlist? = null,
    val system: Text? = null,
    val feedback: Text? = null,
    val createdAt: Date? = null
) {
    /**
     * One title-and-content shape, used for both the system and the feedback field.
     */
    class Text(val title: String? = null, val content: String? = null)
}

/**
 * Parcelable through Java serialization, so it can be put in an Intent or a Bundle; both fields
 * are nullable.
 */
data class PushData(val redirectType: String? = null, val redirectId: String? = null) : SerialParcelable {
    companion object {
        @JvmField
        val CREATOR = SerialCreator<PushData>()
    }
}

class ShareMessage(val shareUrl: String? = null, val title: String? = null, val cover: String? = null, val summary: String? = null)
