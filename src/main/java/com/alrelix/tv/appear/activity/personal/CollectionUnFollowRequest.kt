/*
 * A chain step that sends the unfollow call for the given ids and returns the call's Argument.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.chain.Box
import com.alrelix.tv.api.unfollow
import com.alrelix.tv.model.Argument
import com.alrelix.rely.runOn

private class CollectionUnFollowRequest(
    private val activity: CollectionActivity,
    private val targetIds: ArrayList<String>
) : suspend (Box) -> Argument {
    override suspend fun invoke(box: Box): Argument {
        return runOn {
            // The activity's serviceApi and contentType are read at call time, not when the step
            // is built.
            activity.serviceApi.unfollow(activity,
                activity.contentType,
                targetIds)
        }
    }
}
