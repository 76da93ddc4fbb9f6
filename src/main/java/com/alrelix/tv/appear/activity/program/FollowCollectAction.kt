/*
 * Matches the program's follow state to a checkbox. The local isFollow flag is set at once. A
 * coroutine then calls follow or unfollow on actionService with the program id.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.tv.api.unfollow

import android.widget.CheckBox
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.api.follow

internal class FollowCollectAction(
    private val activity: ProgramDetailActivity,
    private val checkBox: CheckBox) : () -> Unit {
    override fun invoke() {
        activity.program?.apply {
            isFollow = checkBox.isChecked
        }
        activity.program?.id?.let { id ->
            launchCoroutine{
                val service = activity.actionService
                // The checkbox is read again inside the coroutine rather than captured earlier.
                if (checkBox.isChecked) {
                    service.follow(activity,1,id)
                } else {
                    // unfollow takes a list of ids; here it holds only this program's id.
                    service.unfollow(activity,1, arrayListOf(id))
                }
            }
        }
    }
}
