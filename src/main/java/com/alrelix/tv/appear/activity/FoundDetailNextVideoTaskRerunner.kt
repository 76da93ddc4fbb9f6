/*
 * Callback that calls execute on the short-video task it receives, starting that task.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.ShortVideo

internal object FoundDetailNextVideoTaskRerunner : (Task<Tribute<ShortVideo>>) -> Unit {
    override fun invoke(it: Task<Tribute<ShortVideo>>) {
        it.execute()
    }

}
