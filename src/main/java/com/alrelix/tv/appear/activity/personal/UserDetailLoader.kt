/*
 * Fetches the current user's detail through the activity's userService inside runOn.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.chain.Box
import com.alrelix.tv.currentUser
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User
import com.alrelix.rely.runOn

/**
 * 拉取用户详情。
 */
internal suspend fun Box.loadUserDetail(
    activity: IntegralActivity
): Tribute<User> {
    return runOn {
        // Throws NullPointerException if there is no current user or its id is null.
        val uid = currentUser()!!.id!!
        activity.userService.userDetail(uid, true)
    }
}
