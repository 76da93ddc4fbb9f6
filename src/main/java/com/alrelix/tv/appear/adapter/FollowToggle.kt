/*
 * Keeps a search-result user's follow state in step with a checkbox. Each invocation reads the
 * box. Checked sets isFollow true and launches follow through parent.actionService. Unchecked sets
 * it false and launches unfollow. Both calls pass 0 as the second argument. Only a successful call
 * is reported to the search tracker, with the user id, the item's index and the new direction. A
 * null user id does nothing.
 */
package com.alrelix.tv.appear.adapter

import android.widget.CheckBox
import com.alrelix.report.Reporter
import com.alrelix.tv.api.follow
import com.alrelix.tv.api.unfollow
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.User
import com.alrelix.rely.launchCoroutine

internal class FollowToggle constructor(
    private val box: CheckBox,
    private val parent: SearchItemClickListener,
    private val item: MultipleBean,
    private val index: Int
) : () -> Unit {
    /**
     * item must be a User, or the cast throws ClassCastException.
     */
    override fun invoke() {
        (item as User).id?.let { userId ->
            if (box.isChecked) {
                (item as User).isFollow = true
                launchCoroutine {
                    val forUserFollow =
                        parent.actionService.follow(box.context, 0, userId)
                    if (forUserFollow.success) Reporter.instance.search.follow(
                        userId,
                        index,
                        true
                    )
                    forUserFollow
                }
            } else if (!box.isChecked) {
                (item as User).isFollow = false
                launchCoroutine {
                    // unfollow takes a list, so the single id goes in a one-element list.
                    val removeFollowForUser =
                        parent.actionService.unfollow(
                            box.context,
                            0,
                            arrayListOf(userId)
                        )
                    if (removeFollowForUser.success) Reporter.instance.search.follow(
                        userId,
                        index,
                        false
                    )
                    removeFollowForUser
                }
            }
        }
    }
}
