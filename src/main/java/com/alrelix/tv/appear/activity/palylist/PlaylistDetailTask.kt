package com.alrelix.tv.appear.activity.palylist

import app.task.Task
import com.alrelix.rely.tasks.createTaskOrDefault
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Playlist

class PlaylistDetailTask(private val activity: PlaylistDetailActivity) : () -> Task<Tribute<Playlist>?> {
    /**
     * Errors and timeouts both show a toast and finish loading with false; cancellation completes
     * loading without a toast.
     */
    override fun invoke() = Task.timeoutWithDefaults(
        activity.createTaskOrDefault {
            // Each run requests the next page.
            page.next()
        }.onError {
            activity.shortToastRes(R.string.get_failed)
            activity.loadingState.finish(false)
        }
    ) {
        activity.shortToastText(activity.getString(R.string.timeout_request))
        activity.loadingState.finish(false)
    }.onCancel {
        activity.loadingState.complete()
    }
}
