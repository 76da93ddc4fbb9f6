/*
 * A programme with its resources, actors, counts, the viewer's like and follow state and optional
 * history. It parcels by Java serialization of the whole object and appears as dataType 1 in
 * multi-type lists.
 */
package com.alrelix.tv.model.entity

import java.io.Serializable
import java.util.Date

data class Program(
    val id: String? = null,
    val title: String? = null,
    val summary: String? = null,
    val horizontalCover: String? = null,
    val verticalCover: String? = null,
    val resources: List<Resource>? = null,
    val episodesCount: Int = 0,
    val resourceCount: Int = 0,
    val isSerial: Boolean = false,
    val updateState: Int = 0,
    val classifications: List<String>? = null,
    val actors: List<Actor>? = null,
    val creator: User? = null,
    val playCount: Int = 0,
    val viewsCount: Int = 0,
    val commentCount: Int = 0,
    var likeCount: Int = 0,
    var unlikeCount: Int = 0,
    var preference: Int = 0,
    var isFollow: Boolean = false,
    var followsCount: Int = 0,
    val releaseTime: Date? = null,
    val createdAt: Date? = null,
    val type: Int = 0,
    val programmeId: String? = null,
    var history: History? = null
) : SerialParcelable, MultipleBean {
    /**
     * These UI state fields sit outside the constructor, so equals, hashCode, copy and toString
     * ignore them, and a copy starts with their defaults.
     */
    var resource: Resource? = null
    var isSelected: Boolean = false
    var selecteMode: Boolean = false
    var showMenu: Boolean = false
    override var dataType: Int = 1

    /**
     * Actor must be Serializable because parcelling a Program serializes its whole object graph,
     * actors included.
     */
    data class Actor(val role: String? = null, val name: String? = null) : Serializable

    companion object {
        @JvmField
        val CREATOR = SerialCreator<Program>()
    }
}
