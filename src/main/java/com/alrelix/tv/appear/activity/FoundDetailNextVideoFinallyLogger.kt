/*
 * Task callback that logs, under the nextShortVideo tag, whether the activity holds a next video
 * once the fetch finishes; the task argument is ignored.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.ShortVideo

internal class FoundDetailNextVideoFinallyLogger(private val activity: FoundDetailActivity) :
    (Task<Tribute<ShortVideo>>) -> Unit {
    override fun invoke(taskx: Task<Tribute<ShortVideo>>) {
        Log2.log("   finally ${activity.nextVideo != null}  ", "nextShortVideo")
    }

}
