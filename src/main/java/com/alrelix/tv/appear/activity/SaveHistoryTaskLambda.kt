/*
 * Configures a Task of Tribute<Argument> by calling silent() alone.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Tribute

val saveHistoryTaskLambda: Task<Tribute<Argument>>.() -> Unit = {
    silent()
}
