/*
 * Reacts to a timed-out IntegralReource request by showing the same network-unstable prompt as
 * IntegralErrorHandler, but with RetryOnTimeout behind its refresh button, then logs the timeout.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.tv.appear.activity.program.ProgramDetailActivity
import app.util.Log2
import com.alrelix.rely.tasks.Task
import com.alrelix.tv.model.Conclusion
import com.alrelix.tv.model.entity.IntegralReource

/**
 * 超时
 *
 */
class TimeoutHandler(private val activity: ProgramDetailActivity) {
    operator fun invoke(task: Task<Conclusion<IntegralReource>>) {
                activity.integralRemindView.show(
                        activity.player,
                        message = "当前网络不稳定",
                        confirmMessage = "点击刷新",
                        onClick = RetryOnTimeout(activity))
        Log2.log("timeout", tag = "integralTest")
    }

}
