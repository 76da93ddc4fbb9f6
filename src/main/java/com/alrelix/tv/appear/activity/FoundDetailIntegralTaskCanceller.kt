/*
 * Cancels whatever integral task it is handed, serving as a callback on a Task of
 * Conclusion<IntergralResult>.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntergralResult

internal object FoundDetailIntegralTaskCanceller :
    Function1<Task<Conclusion<IntergralResult>>, Unit> {
    override fun invoke(task: Task<Conclusion<IntergralResult>>) {
        task.cancel()
    }
}
