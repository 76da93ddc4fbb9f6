/*
 * Acts as a no-argument callback that follows or unfollows the current video's creator through the
 * fragment's action service, choosing by the follow switch, then shows a toast through
 * launchOnMain.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.api.unfollow

import com.alrelix.tv.R
import com.alrelix.tv.api.follow
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.launchOnMain

// Follows or unfollows the creator of the current video depending on the follow switch.
class FollowHandler(private val fragment: FoundDetailFragment) : () -> Unit {
    override fun invoke() {
        // Exits silently when the video, its creator or the creator id is null.
        fragment.video?.let { video ->
            video.creator?.id?.let { id ->
                launchCoroutine {
                    if (fragment.followSwitch.isChecked) {
                        fragment.actionService.follow(fragment.context, 0, id)
                        launchOnMain {
                            fragment.shortToastRes(R.string.follow_success)
                        }
                    } else {
                        // Unfollow takes a list of ids, so the single id is wrapped in one.
                        fragment.actionService.unfollow(fragment.context, 0, arrayListOf(id))
                        launchOnMain {
                            fragment.shortToastRes(R.string.canceled_follow)
                        }
                    }
                }
            }
        }
    }
}
