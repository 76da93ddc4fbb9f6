/*
 * Fetches short-video detail by the activity's video id; a null id throws.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.rely.chain.Box

suspend fun Box.loadShortDetail(activity: FoundDetailActivity) =
        activity.shortVideoService().getShortVideo(activity.videoId()!!)
