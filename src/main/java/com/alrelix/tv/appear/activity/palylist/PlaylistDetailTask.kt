/*
 * Builds a task that loads the next playlist page and reports failure, timeout or cancellation
 * back to the activity.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Playlist

class PlaylistDetailTask(private val activity: PlaylistDetailActivity) : () -> Task<Tribute<Playlist>?> {
    override fun invoke() =
        task {
            // Each run advances the activity's shared page by one.
            activity.page.next()
        }.failed {
            activity.shortToastRes(R.string.get_failed)
            activity.finishLoading(false)
        }.timeout {
        activity.shortToastText(activity.getString(R.string.timeout_request))
        activity.finishLoading(false)
    }.cancelled {
        // Cancellation ends loading with true, while failure and timeout pass false to
        // finishLoading.
        activity.finishLoading(true)
    }
}
