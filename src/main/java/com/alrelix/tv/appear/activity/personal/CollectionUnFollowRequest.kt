package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.chain.Box
import com.alrelix.rely.runCoroutine
import com.alrelix.tv.api.unfollow
import com.alrelix.tv.model.Argument

private class CollectionUnFollowRequest(
    private val activity: CollectionActivity,
    private val targetIds: ArrayList<String>
) : suspend (Box) -> Argument {
    /**
     * Posts all target ids in one call, under the activity's current content type.
     */
    override suspend fun invoke(box: Box): Argument {
        return runCoroutine {
            activity.serviceApi.unfollow(activity,
                activity.contentType,
                targetIds)
        }
    }
}
