/*
 * Executes whatever history task it is handed, so it can be passed wherever a task callback is
 * expected.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.tasks.Task
import com.alrelix.rely.tasks.execute
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Tribute

internal object FoundDetailHistoryTaskRerunner : (Task<Tribute<Argument>>) -> Unit {
    override fun invoke(it: Task<Tribute<Argument>>) {
        it.execute()
    }

}
