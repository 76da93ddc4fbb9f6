package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.EmptyResponseException
import com.alrelix.http.await
import com.alrelix.http.jsonBody as paramsOf

// Cancels the follow of the given targets; an empty response is an error
class UnFollowDirect(private val up: FollowActivityUp, private val targetIds: ArrayList<Any>) {
    /**
     * type carries the current page index; all is always false here, so the request depends on
     * targetIds.
     */
    suspend operator fun invoke() = (FollowActivityUp.getActionServiceOf(up).deleteFollow(paramsOf(
            "type" to FollowActivityUp.currentPositionOf(up),
            "targetIds" to targetIds,
            "all" to false
    ))).await() ?: throw EmptyResponseException()
}
