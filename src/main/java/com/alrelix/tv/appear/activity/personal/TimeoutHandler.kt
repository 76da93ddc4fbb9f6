package com.alrelix.tv.appear.activity.personal

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Follow
import org.jetbrains.anko.toast

class TimeoutHandler(private val factory: TaskFactory) : (Task<Tribute<List<Follow>>>) -> Unit {
    override fun invoke(it: Task<Tribute<List<Follow>>>) {
        // The string is resolved through the owning activity, but the toast is shown through
        // app.
        app.toast(factory.up.getString(R.string.timeout))
    }
}
