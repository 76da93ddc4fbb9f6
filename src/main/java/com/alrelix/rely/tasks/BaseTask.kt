/*
 * Keeps a task's state and the callbacks fired when it ends. The builder methods done, cancelled,
 * failed and timeout each replace a handler with a wrapper that sets the state, runs the caller's
 * block, then runs finallyBlock through onFinally. A runner can use isTimeout and isCancel to pick
 * which handler to invoke for a thrown error. destory drops all handlers and clears the bundle.
 */
package com.alrelix.rely.tasks

import com.alrelix.rely.keeps.tasks.TaskState
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

abstract class BaseTask<Result> : Task<Result> {
    /**
     * The millisecond clock and a random double, concatenated as text.
     */
    val taskId: String = "" + System.currentTimeMillis() + Math.random()
    /**
     * Lazy, so the map is created only when bundle is first read.
     */
    private val bundleDelegate = lazy { HashMap<String, Any>() }
    open var state: TaskState = TaskState.WAITING
    var onDone: (suspend (Result) -> Unit)? = {
        state = TaskState.DONE
        onFinally(this)
    }
    /**
     * Cancelling returns the task to WAITING, so a cancelled task is neither executing nor
     * finished.
     */
    var onCancelled: ((Task<Result>) -> Unit)? = {
        state = TaskState.WAITING
        onFinally(it)
    }
    var onFailed: ((Throwable) -> Unit)? = {
        state = TaskState.FAILED
        onFinally(this)
    }
    var finallyBlock: ((Task<Result>) -> Unit)? = null
    var timeMillis: Long = 0
    var job: Job? = null
    var onTimeout: (() -> Unit)? = {
        state = TaskState.TIMEOUT
        onFinally(this)
    }
    val onFinally: (Task<Result>) -> Unit = {
        finallyBlock?.invoke(it)
    }

    val bundle: HashMap<String, Any> get() = bundleDelegate.value

    open val isWaiting: Boolean get() = state == TaskState.WAITING
    override val isExecuting: Boolean get() = state == TaskState.EXECUTING
    /**
     * True for DONE, FAILED and TIMEOUT, and for any other state that is not WAITING or EXECUTING.
     */
    override val isFinished: Boolean get() = !isWaiting && !isExecuting
    override fun done(block: suspend Task<Result>.(Result) -> Unit): Task<Result> {
        this.onDone = {
            state = TaskState.DONE
            block(this, it)
            onFinally(this)
        }
        return this
    }

    override fun cancelled(block: Task<Result>.() -> Unit): Task<Result> {
        this.onCancelled = {
            state = TaskState.WAITING
            block(it)
            onFinally(it)
        }
        return this
    }

    override fun `finally`(block: Task<Result>.() -> Unit): Task<Result> {
        this.finallyBlock = block
        return this
    }

    override fun failed(block: Task<Result>.(err: Throwable) -> Unit): Task<Result> {
        this.onFailed = {
            state = TaskState.FAILED
            block(this, it)
            onFinally(this)
        }
        return this
    }

    override fun timeout(timeMillis: Long, block: (Task<Result>.() -> Unit)?): Task<Result> {
        // A zero or negative value keeps the previous limit and only swaps the handler.
        if (timeMillis > 0L) this.timeMillis = timeMillis
        this.onTimeout = {
            state = TaskState.TIMEOUT
            block?.invoke(this)
            onFinally(this)
        }
        return this
    }


    fun isTimeout(e: Throwable): Boolean {
        return when {
            // With no limit set, no exception counts as a timeout, not even a
            // SocketTimeoutException.
            timeMillis <= 0L -> false
            e is TimeoutCancellationException -> true
            e is TimeOutException -> true
            e is TimeoutException -> true
            e is SocketTimeoutException -> true
            // Matches only lowercase "timeout", since ignoreCase is false.
            e is InterruptedIOException && e.message?.contains("timeout", false) == true -> true
            else -> false
        }
    }

    fun isCancel(e: Throwable): Boolean {
        // On the JVM, TimeoutCancellationException is also a CancellationException, so call
        // isTimeout first to tell the two apart.
        return e is CancellationException
    }

    /**
     * Cancels the running job and resets all callbacks, the timeout and the bundle.
     */
    override fun destory() {
        try {
            job?.cancel()
        } catch (_: Throwable) {
        }
        state = TaskState.WAITING
        onDone = null
        onCancelled = null
        onFailed = null
        finallyBlock = null
        onTimeout = null
        timeMillis = 0L
        job = null
        // Reading bundle here creates the map if it was never used.
        bundle.clear()
    }

    override fun cancel(force: Boolean) {
        try {
            // With force, the job is cancelled and onCancelled fires even when the task is waiting
            // or finished. After destory, onCancelled is null, so nothing fires.
            if (isExecuting || force) {
                state = TaskState.WAITING
                job?.cancel()
                onCancelled?.invoke(this)
            }
        } catch (_: Throwable) {
        }
    }
}
