/*
 * Declares a task with chainable callbacks for done, failure, cancellation, timeout and
 * completion, each returning the task. startTimeout sets a time limit, 15 seconds by default, and
 * then runs the task.
 */
package com.alrelix.rely.tasks

interface Task<R> {
    val isExecuting: Boolean
    val isFinished: Boolean
    fun done(block: suspend Task<R>.(R) -> Unit): Task<R>
    fun cancelled(block: Task<R>.() -> Unit): Task<R>
    fun `finally`(block: Task<R>.() -> Unit): Task<R>
    fun failed(block: Task<R>.(err: Throwable) -> Unit): Task<R>
    fun timeout(timeMillis: Long = 0L, block: (Task<R>.() -> Unit)? = null): Task<R>
    val isRunning: Boolean get() = isExecuting
    /** Runs it (see [execute]) with a time limit of [timeMillis]. */
    fun startTimeout(timeMillis: Long = 15_000L) { timeout(timeMillis).execute() }
    fun destory()
    fun cancel(force: Boolean = false)
}

class TimeOutException(message: String? = null) : Exception(message)
