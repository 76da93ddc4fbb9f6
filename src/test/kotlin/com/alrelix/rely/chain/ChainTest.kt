/*
 * Checks the chain builder. A step's result flows into then, put and take share values between
 * steps, and end receives the final value. A thrown exception reaches onFailure, a slow step
 * reaches onTimeout, and onFinally runs in either case. Every chain is run by await on
 * Dispatchers.Default.
 */
package com.alrelix.rely.chain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChainTest {

    @Test
    fun stepsPassResultsAndShareTheBox() = runBlocking {
        var got: String? = null
        // The first step puts 1 under "a" and returns 2, then adds take("a") to get 3, and end
        // turns that into "v3".
        chain { put("a", 1); 2 }.then { it + (take<Int>("a") ?: 0) }.end { got = "v$it" }.await(Dispatchers.Default)
        assertEquals("v3", got)
    }

    @Test
    fun failureAndTimeoutReachTheirBlocks() = runBlocking {
        var failed: Throwable? = null
        var finallyRan = false
        chain<Int> { throw IllegalStateException("x") }.end {}
            .onFailure { _, e -> failed = e }.onFinally { finallyRan = true }.await(Dispatchers.Default)
        assertTrue(failed is IllegalStateException && finallyRan)
        var timedOut = false
        // A 1000 ms delay against a 50 ms limit, so onTimeout must fire.
        chain { delay(1000) }.end {}.onTimeout(50) { timedOut = true }.await(Dispatchers.Default)
        assertTrue(timedOut)
    }

    @Test
    fun onFinallyWaitsForLeastTime() = runBlocking {
        val start = System.currentTimeMillis()
        chain { }.end {}.onFinally(300) {}.await(Dispatchers.Default)
        // The chain does nothing, yet onFinally(300) is expected to hold completion for at least
        // 300 ms.
        assertTrue(System.currentTimeMillis() - start >= 300)
    }
}
