package com.alrelix.tv.appear.activity

import com.alrelix.http.EmptyResponseException
import com.alrelix.http.await
import com.alrelix.tv.support.bodyOf

/**
 * Progress is sent as given. Without a current video, targetId falls back to an empty string.
 */
internal class FoundDetailActivitySaveHistoryDirect1(private val progress: Int) {
    suspend operator fun invoke(activity: FoundDetailActivity): Any {
        return activity.programService.postHistory(
            bodyOf(
                "type" to 1,
                "progress" to progress,
                "targetId" to activity.currentVideo?.id.orEmpty()
            )
        ).await() ?: throw EmptyResponseException()
    }

}
