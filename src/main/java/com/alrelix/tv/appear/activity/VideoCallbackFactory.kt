/*
 * Returns a new VideoCallbackImpl for the activity on every call.
 */
package com.alrelix.tv.appear.activity

class VideoCallbackFactory(val activity: ProgramDetailActivity) : (() -> VideoCallbackImpl) {
    override fun invoke(): VideoCallbackImpl = VideoCallbackImpl(activity)
}
