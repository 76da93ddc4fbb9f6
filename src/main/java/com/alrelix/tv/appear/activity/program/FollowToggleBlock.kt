/*
 * Chooses follow or unfollow from the follow button's current checked state and returns that
 * request's Argument; the passed Box is not read.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.rely.chain.Box
import com.alrelix.tv.api.follow
import com.alrelix.tv.api.unfollow
import com.alrelix.tv.model.Argument

/** Follow/unfollow step of the follow button's request chain. */
class FollowToggleBlock(private val id: String, private val owner: ProgramInfoDetailActivity) {

    suspend fun run(box: Box): Argument {
        return if (owner.followButton.isChecked) {
            // 设置关注状态
            owner.serviceApi.follow(owner, 1, id)
        } else {
            // Unfollow takes a list, so the single id is wrapped.
            owner.serviceApi.unfollow(owner, 1, arrayListOf(id))
        }
    }
}
