/*
 * Handles a failed follow-list task by toasting a fixed message through app, ignoring both the
 * task and the exception.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.app
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Follow
import org.jetbrains.anko.toast

object FetchErrorHandler : (Task<Tribute<List<Follow>>>, Throwable) -> Unit {
    override fun invoke(it: Task<Tribute<List<Follow>>>, ex: Throwable) {
        app.toast("获取失败")
    }
}
