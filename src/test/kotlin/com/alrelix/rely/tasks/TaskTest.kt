/*
 * Checks that a task's state ends as DONE, FAILED or TIMEOUT to match how its block finishes. It
 * also checks that cancel sends a running task back to WAITING and calls its cancelled callback.
 * Tasks are run directly through CoroutineTask.execute on one shared Default scope.
 */
package com.alrelix.rely.tasks

import com.alrelix.rely.keeps.tasks.TaskState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskTest {
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Casts to CoroutineTask to reach execute, waits for its job, then reads the state the task
     * ended in.
     */
    private fun run(t: Task<*>) = runBlocking { (t as CoroutineTask<*>).execute(scope).join(); t.state }

    @Test
    fun stateFollowsTheOutcome() {
        var result = 0
        assertEquals(TaskState.DONE, run(task { 7 }.done { result = it }))
        assertEquals(7, result)
        assertEquals(TaskState.FAILED, run(task<Int> { error("x") }))
        // A 1000 ms delay under a 50 ms timeout.
        assertEquals(TaskState.TIMEOUT, run(task { delay(1000) }.timeout(50)))
        // without a positive limit a timeout exception is an ordinary failure
        assertEquals(TaskState.FAILED, run(task { throw TimeOutException() }))
    }

    @Test
    fun cancelReturnsToWaiting() {
        var cancelled = false
        val t = task { delay(1000) }.cancelled { cancelled = true } as CoroutineTask<*>
        t.execute(scope)
        // Cancelled right after execute, long before the 1000 ms delay could finish.
        t.cancel()
        assertEquals(TaskState.WAITING, t.state)
        assertEquals(true, cancelled)
    }
}
