/*
 * Runs a linked sequence of Knot steps as one coroutine job and reports the outcome through
 * optional callbacks. The constructor walks from the given knot back through each originKnot,
 * binding every knot to this chain and counting steps. await starts the given knot inside asyncOn,
 * optionally under withTimeout, routes the result to the success, timeout, cancel or failure
 * callback, then runs the finally callback. currentStep records progress, and destory clears the
 * callbacks and cause, after which call does nothing and await fails.
 */
package com.alrelix.rely.chain

import app.util.Log2
import app.util.currentMillis
import app.util.putPairs
import com.alrelix.rely.asyncOn
import com.alrelix.rely.defaultDispatcher
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.runOn
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class Chain<E>(cause: Knot<*, E>) {

    /**
     * -1 until a run starts; call sets -3 and await sets -2 when finished, and toString and
     * executing read these codes.
     */
    var currentStep = -1

    /**
     * Separates an explicit cancel() from other cancellations: only cancellations carrying this
     * message reach onCancelBlock.
     */
    private val cancellMessage = "CANCEL_CHAIN_KNOT"

    var alias: String = "CHAIN-${currentMillis()}"

    private var cause: Knot<*, E>? = cause

    private var destroyed = false

    /**
     * Minimum run length in ms, set by onFinally; e.g. with leastTime 500 and a run costing 120,
     * await waits 380 ms before the finally callback.
     */
    private var leastTime = 0L

    private var timeout = 0L

    private var job: Job? = null

    var stepCount = 0

    private var onStartBlock: (Box.(Chain<E>) -> Unit)? = null

    private var onFinallyBlock: (Box.(Chain<E>) -> Unit)? = null

    private var onFailureBlock: (Box.(Chain<E>, Throwable) -> Unit)? = null

    private var onCancelBlock: (Box?.(Chain<E>) -> Unit)? = null

    private var onTimeoutBlock: (Box.(Chain<E>) -> Unit)? = null

    private var onSuccessBlock: (Box.(Chain<E>) -> Unit)? = null

    init {
        findOrigin(cause)
    }

    /**
     * Recurses until originKnot is null, so stepCount equals the chain length, e.g. three linked
     * knots give 3.
     */
    private fun findOrigin(knot: Knot<*, *>) {
        knot.chain = this
        stepCount++
        if (knot.originKnot != null) {
            findOrigin(knot.originKnot!!)
        }
    }

    fun call(
        dispatcher: CoroutineDispatcher = defaultDispatcher(),
        vararg pair: Pair<Any, Any?>
    ): Job {
        return launchCoroutine {
            // A destroyed chain still returns a job, but that job does nothing.
            if (!destroyed) {
                currentStep = -3
                await(dispatcher, *pair)
            }
        }
    }

    //顺序执行节点，并且传入第一个节点的 block high order fun 里面的参数
    suspend fun await(
        dispatcher: CoroutineDispatcher = defaultDispatcher(),
        vararg pair: Pair<Any, Any?>
    ): E? {
        val deferred = asyncOn(dispatcher) {
            try {
                // This is not a CancellationException, so the catch below skips it and it surfaces
                // from deferred.await() to the caller.
                if (cause == null) throw Throwable("this chain was destoryed!")
                val head = cause ?: return@asyncOn null
                val start = currentMillis()
                val result = kotlin.runCatching {
                    // Each pass puts all the pairs into head.box, so the same pairs are written
                    // once per entry.
                    for (entry in pair) {
                        head.box.putPairs(*pair)
                    }
                    onStartBlock?.invoke(head.box, this@Chain)
                    // A timeout of 0 means no limit; a positive value cancels head.start() with
                    // TimeoutCancellationException, which goes to onTimeoutBlock.
                    if (timeout > 0) {
                        withTimeout(timeout) {
                            head.start()
                        }
                    } else {
                        head.start()
                    }
                }
                val throwable = result.exceptionOrNull()
                if (throwable == null) onSuccessBlock?.invoke(head.box, this@Chain)
                if (throwable != null) {
                    // TimeoutCancellationException is a CancellationException subclass, so it must
                    // be matched first; other cancellations without cancellMessage call no
                    // callback.
                    when (throwable) {
                        is TimeoutCancellationException -> {
                            onTimeoutBlock?.invoke(head.box, this@Chain)
                        }
                        is CancellationException -> {
                            if (throwable.message == cancellMessage) {
                                onCancelBlock?.invoke(head.box, this@Chain)
                            }
                        }
                        else -> {
                            Log2.errorOn(throwable, "CHAIN-ERROR")
                            onFailureBlock?.invoke(head.box, this@Chain, throwable)
                        }
                    }
                }

                runOn {
                    val cost = currentMillis() - start
                    if (cost < leastTime) {
                        delay(leastTime - cost)
                    }
                }
                currentStep = -2 //下标值-2代表执行完了
                onFinallyBlock?.invoke(head.box, this@Chain)
                return@asyncOn result.getOrNull()
            } catch (e: CancellationException) {
                if (e.message == cancellMessage) {
                    onCancelBlock?.invoke(cause?.box, this@Chain)
                }
            }
            return@asyncOn null
        }
        // Kept so cancel() can reach the running deferred.
        job = deferred
        return deferred.await()
    }

    fun single(
        dispatcher: CoroutineDispatcher = defaultDispatcher(),
        vararg pair: Pair<Any, Any?>
    ): Job {
        // Replaces any earlier onFinally block and resets leastTime to 0, so the chain destroys
        // itself after one run.
        onFinally {
            it.destory()
        }
        return call(dispatcher, *pair)
    }

    fun cancel() {
        job?.cancel(CancellationException(cancellMessage))
    }

    fun destory() {
        // Cancels first, while job is still set, before the fields are cleared.
        cancel()
        destroyed = true
        cause?.destroy()
        timeout = 0L
        stepCount = 0
        job = null
        onStartBlock = null
        onFinallyBlock = null
        onFailureBlock = null
        onCancelBlock = null
        onTimeoutBlock = null
        onSuccessBlock = null
        cause = null
    }

    fun getBox(): Box? {
        return cause?.box
    }

    fun onStart(block: Box.(chain: Chain<E>) -> Unit): Chain<E> {
        onStartBlock = block
        return this
    }

    fun onFinally(leastTime: Long = 0, block: Box.(chain: Chain<E>) -> Unit): Chain<E> {
        this.leastTime = leastTime
        onFinallyBlock = block
        return this
    }

    fun onSuccess(block: Box.(chain: Chain<E>) -> Unit): Chain<E> {
        onSuccessBlock = block
        return this
    }

    fun onFailure(block: Box.(chain: Chain<E>, error: Throwable) -> Unit): Chain<E> {
        onFailureBlock = block
        return this
    }

    fun onCancel(block: Box?.(chain: Chain<E>) -> Unit): Chain<E> {
        onCancelBlock = block
        return this
    }

    /**
     * A null block still applies the time limit; a timeout then triggers no callback.
     */
    fun onTimeout(time: Long, block: (Box.(chain: Chain<E>) -> Unit)? = null): Chain<E> {
        timeout = time
        onTimeoutBlock = block
        return this
    }

    override fun toString(): String {
        // Any other negative code, such as -3 while launching, shows as UNKNOWN.
        val index = when (currentStep) {
            -1 -> "UNDO"
            -2 -> "DONE"
            else -> if (currentStep < 0) "UNKNOWN" else currentStep.toString()
        }
        return "{alias:\"$alias\",currentStep:$index,stepCount:${stepCount}}"
    }

    companion object {
        /**
         * True for -3, set once call launches, and for any non-negative step.
         */
        val Chain<*>.executing: Boolean
            get() = currentStep >= 0 || currentStep == -3
    }

}
