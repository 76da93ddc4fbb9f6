/*
 * Handles a failed playlist-loading task. It logs the task together with its error, then shows the
 * get_failed string as a short toast on the provider's activity.
 */
package com.alrelix.tv.appear.activity.personal

import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.shortToastText
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Playlist

class TaskErrorHandler(private val provider: TaskProvider) : (Task<Tribute<List<Playlist>>>, Throwable) -> Unit {

    override fun invoke(task: Task<Tribute<List<Playlist>>>, it: Throwable) {
        Log2.errorOn(task, it)
        provider.activity.shortToastText(provider.activity.getString(R.string.get_failed))
    }

}
