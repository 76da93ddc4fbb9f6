/*
 * Counts watching time in one-second steps on a coroutine and reports it to the server in whole
 * minutes. Callers bind first to set the threshold and listener, then start; start does nothing
 * unless bound and not already started. Once the total reaches the threshold, the listener gets it
 * and it is reported. Stopping or pausing cancels the counter, and unbinding also reports the time
 * counted so far.
 */
package com.alrelix.tv.model.measure

import app.util.Log2
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.rely.launchCoroutine
import api.ApiService
import com.alrelix.tv.isLoggedIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 观看统计，默认每半个 小时 上报一次 观看时长
 */
class Statistics {
    private var observeJob: Job? = null

    /**
     * Threshold in milliseconds, read only when start launches the counter.
     */
    private var observeLimitValue = 0L
    /**
     * Milliseconds counted since the last report; only report resets it.
     */
    private var notifyTime = 0L
    private var isPause = false

    // 是否开始 计时
    private var isStart = false

    val isStop: Boolean
        get() = !isStart

    // 是否是绑定观察状态
    private var hasBind = false

    private var notify: ((t: Long) -> Unit)? = null

    private val userService by lazy { createService(ApiService::class) }


    private fun statObserve(limitTime: Long) {
        observeJob?.cancel()
        observeJob = launchCoroutine {
            if (!isActive || !isStart) return@launchCoroutine
            delay(1000L)
            while (true) {
                if (isStart) {
                    notifyTime += 1000
                    // With the default 1800000 ms, this first fires after 1800 ticks.
                    if (notifyTime >= limitTime) {
                        Log2.debug("notifyTime $notifyTime", "Statistics createIntegral")
                        notify?.invoke(notifyTime)
                        report()
                    }
                }
                // Once stop clears isStart, the loop ends after its current tick.
                if (!isActive || !isStart) return@launchCoroutine
                delay(1000L)
            }
        }
    }

    fun bindObserve(
        observeValue: Long = 1800000L,
        notifyListener: ((t: Long) -> Unit) ? = null
    ) {
        observeLimitValue = observeValue
        // Rebinding changes the threshold but keeps the first listener.
        if (hasBind) return

        Log2.debug("bind", "Statistics")
        hasBind = true
        this.notify = notifyListener
    }

    fun stop() {
        isStart = false
        observeJob?.cancel()
        Log2.debug("stop ", "Statistics")
    }

    fun report() {
        if (isLoggedIn()) {
            createIntegral(notifyTime)
            notifyTime = 0L
        }
    }

    private fun createIntegral(time: Long) {
        if (!isLoggedIn()) return

        Log2.debug("createIntegral", "Statistics")
        launchCoroutine {
            // 上报观看时长（分钟）
            val r = userService.updateIntegral(jsonBody("duration" to (time / 1000 / 60)))
            Log2.debug(r, "Statistics createIntegral")
        }

    }

    /**
     * 取消绑定的时候调用，如果绑定了，就上报积分
     */
    fun unbindObserve() {
        // Only the first unbind after a bind reports.
        if (hasBind) {
            hasBind = false
            report()
        }
        // 同时 取消计时
        stop()
    }

    fun pause() = stop()

    fun resume() = start()

    fun start() {
        if (isStart) {
            return
        }
        // Starting needs an earlier bindObserve call.
        if (!hasBind) {
            return
        }

        Log2.debug("start ", "Statistics")
        isStart = true
        statObserve(observeLimitValue)
    }


}
