/*
 * Fetches the short video for the activity's videoId and unwraps the awaited result, turning a
 * null result into EmptyResponseException.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.http.EmptyResponseException
import com.alrelix.http.await
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.ShortVideo

internal class FoundDetailNextVideoFetcher {
    suspend operator fun invoke(activity: FoundDetailActivity): Tribute<ShortVideo> {
        // videoId must be set before this runs, or the !! throws.
        return activity.shortVideoService.getShortVideo(activity.videoId!!)
            .await() ?: throw EmptyResponseException()
    }

}
