package com.alrelix.tv.appear.activity

import com.alrelix.rely.Logger
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.ShortVideo

internal object FoundDetailActivityShortDetailTask23 :
    (Task<Tribute<ShortVideo>>, Throwable) -> Unit {
    /**
     * Only logs; nextVideo is not touched on error.
     */
    override fun invoke(task: Task<Tribute<ShortVideo>>, it: Throwable) {
        Logger.log(" fail ${task} ", "nextShortVideo")
    }

}
