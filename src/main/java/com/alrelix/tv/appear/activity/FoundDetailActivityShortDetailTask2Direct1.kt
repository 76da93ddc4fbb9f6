package com.alrelix.tv.appear.activity

import com.alrelix.http.EmptyResponseException
import com.alrelix.http.await

internal class FoundDetailActivityShortDetailTask2Direct1 {
    suspend operator fun invoke(activity: FoundDetailActivity): Any {
        // videoId must be set; a null throws before any request goes out.
        return activity.shortVideoService.getShortVideo(activity.videoId!!)
            .await() ?: throw EmptyResponseException()
    }

}
