package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.chain.Box
import com.alrelix.rely.withScope

class CustomAvatarBlock(
    private val activity: InfoActivity
) {
    /**
     * Runs the avatar upload inside the scope that withScope provides.
     */
    suspend operator fun invoke(box: Box) = withScope {
        AvatarUploadBlock(activity)(this)
    }
}
