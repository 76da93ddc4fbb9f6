package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.chain.Box
import com.alrelix.rely.runOn

class CustomAvatarBlock(
    private val activity: InfoActivity
) {
    /**
     * Runs the avatar upload inside the scope that runOn provides.
     */
    suspend operator fun invoke(box: Box) = runOn {
        AvatarUploadBlock(activity)(this)
    }
}
