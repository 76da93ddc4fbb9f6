package com.alrelix.rely.tasks

import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.keeps.tasks.TaskState
import com.alrelix.rely.mainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/** A task running its block off the main thread; the callbacks run on the scope's thread. */
class CoroutineTask<R>(private val block: suspend CoroutineScope.() -> R) : BaseTask<R>() {
    fun execute(scope: CoroutineScope = mainScope()): Job {
        job?.cancel()
        state = TaskState.EXECUTING
        return scope.launch {
            try {
                val result = if (timeMillis > 0L) withTimeout(timeMillis) { withContext(ioDispatcher(), block) }
                else withContext(ioDispatcher(), block)
                onDone?.invoke(result)
            } catch (e: Throwable) {
                when {
                    isTimeout(e) -> onTimeout?.invoke()
                    isCancel(e) -> Unit
                    else -> onFailed?.invoke(e)
                }
            }
        }.also { job = it }
    }
}

fun <R> task(block: suspend CoroutineScope.() -> R): Task<R> = CoroutineTask(block)

fun <R> Task<R>.execute(scope: CoroutineScope = mainScope()): Job? = (this as? CoroutineTask<R>)?.execute(scope)

/** Lifts the time limit, so the task runs until it ends by itself. */
fun Task<*>.removeTimeout() { (this as? BaseTask<*>)?.timeMillis = 0L }
