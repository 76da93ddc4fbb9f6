/*
 * Posts a history entry with the progress given at construction and the current video's id,
 * throwing EmptyResponseException when the service returns null.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.EmptyResponseException
import com.alrelix.http.jsonBody
import com.alrelix.tv.appear.activity.found.FoundDetailActivity

internal class FoundDetailHistorySaver(private val progress: Int) {
    suspend operator fun invoke(activity: FoundDetailActivity): Any {
        // With no current video, targetId is sent as an empty string rather than left out.
        return activity.programService.postHistory(
            jsonBody(
                "type" to 1,
                "progress" to progress,
                "targetId" to activity.currentVideo()?.id.orEmpty()
            )
        ) ?: throw EmptyResponseException()
    }

}
