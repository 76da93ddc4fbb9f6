/*
 * Stateless failure callback for the next-short-video task, writing one line tagged
 * nextShortVideo.
 */
package com.alrelix.tv.appear.activity

import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.ShortVideo

internal object FoundDetailNextVideoFailureLogger :
    (Task<Tribute<ShortVideo>>, Throwable) -> Unit {
    /**
     * Only logs; nextVideo is not touched on error.
     */
    override fun invoke(task: Task<Tribute<ShortVideo>>, it: Throwable) {
        // The line holds the task's text form; the Throwable is left out.
        Log2.log(" fail ${task} ", "nextShortVideo")
    }

}
