package com.alrelix.rely.tasks

interface Task<R> {
    val isExecuting: Boolean
    val isFinished: Boolean
    fun done(block: suspend Task<R>.(R) -> Unit): Task<R>
    fun cancelled(block: Task<R>.() -> Unit): Task<R>
    fun `finally`(block: Task<R>.() -> Unit): Task<R>
    fun failed(block: Task<R>.(err: Throwable) -> Unit): Task<R>
    fun timeout(timeMillis: Long = 0L, block: (Task<R>.() -> Unit)? = null): Task<R>
    fun destory()
    fun cancel(force: Boolean = false)
}

class TimeOutException(message: String? = null) : Exception(message)
