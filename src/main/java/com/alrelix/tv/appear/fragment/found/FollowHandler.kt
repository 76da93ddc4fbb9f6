package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.api.unfollow

import com.alrelix.rely.asyncTask
import com.alrelix.rely.launchTask
import com.alrelix.tv.R
import com.alrelix.tv.api.follow
import com.alrelix.tv.appear.view.dialog.shortToastRes

// Follows or unfollows the creator of the current video depending on the follow switch.
class FollowHandler(private val fragment: FoundDetailFragment) : () -> Unit {
    override fun invoke() {
        // Does nothing when there is no video or the creator has no id.
        fragment.video?.let { video ->
            video.creator?.id?.let { id ->
                launchTask {
                    // The switch state is read when the task runs, so its current position decides
                    // whether to follow or unfollow.
                    if (fragment.followSwitch.isChecked) {
                        followUser(fragment.serviceApi, fragment.context, 0, id)
                        asyncTask {
                            fragment.shortToastRes(R.string.follow_success)
                        }
                    } else {
                        // The unfollow call takes a list, so the single creator id is wrapped in
                        // one.
                        fragment.serviceApi.unfollow(fragment.context, 0, arrayListOf(id))
                        asyncTask {
                            fragment.shortToastRes(R.string.canceled_follow)
                        }
                    }
                }
            }
        }
    }
}
