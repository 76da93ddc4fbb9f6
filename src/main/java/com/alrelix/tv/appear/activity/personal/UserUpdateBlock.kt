/*
 * Sends a user's nickname, avatar and signature to the profile update endpoint inside runOn. It
 * logs the user first and returns the resulting Tribute.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import com.alrelix.rely.chain.Box
import api.ApiService
import com.alrelix.tv.api.updateProfile
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.User
import app.util.Log2
import com.alrelix.rely.runOn

class UserUpdateBlock(
    private val user: User)
{
    suspend operator fun invoke(
        box: Box
    ): Tribute<User> {
        Log2.debug(user.toString(), "uploadAvatar")
        return runOn {
            // user.id must be non-null or this throws; the second argument is always passed as
            // null.
            createService(ApiService::class).updateProfile(
                user.id!!,
                null,
                user.nickname
                ,
                user.avatar,
                user.signature)
        }
    }
}
