/*
 * Task configuration that only calls silent() on a Tribute<String> task.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Tribute

val reportTributeLambda: Task<Tribute<String>>.() -> Unit = {
    silent()
}
