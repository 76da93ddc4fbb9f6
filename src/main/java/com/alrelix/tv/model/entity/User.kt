/*
 * A user profile with follow state and counts; every field is var.
 */
package com.alrelix.tv.model.entity

data class User(
    var id: String? = null,
    var uid: Long = 0,
    var nickname: String? = null,
    var avatar: String? = null,
    var username: String? = null,
    var signature: String? = null,
    var invitationCode: String? = null,
    var integral: Int = 0,
    var isFollow: Boolean = false,
    var isFollowMe: Boolean = false,
    var followedCount: Int = 0,
    var preparationCount: Int = 0
) : SerialParcelable, MultipleBean {
    /**
     * dataType 4 sets users apart from other MultipleBean rows, such as programmes (1) and history
     * (0).
     */
    override var dataType: Int = 4

    companion object {
        @JvmField
        val CREATOR = SerialCreator<User>()
    }
}
